/*
 * Lombok data holder for an operation outcome: a success flag, a message and a detailed code, all
 * compared by equals.
 */
package com.cyvavo.hcm.common.Model;

import lombok.Data;

@Data
public class ReturnResultModel {

    /**
     * Result : 标识
     */
    private Boolean Result;

    /**
     * Message : 消息说明
     */
    private String Message;

    /**
     * Code : 详细代码
     */
    private Integer Code;

    public boolean canEqual(Object other) {
        return other instanceof ReturnResultModel;
    }
}
