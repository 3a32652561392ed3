/*
 * Result holder with a success flag, message and code; Lombok's @Data generates accessors and
 * equality.
 */
package com.cyvavo.hcm.GrilStreet.Model;

import lombok.Data;

@Data
public class UpdateToSinaModel {

    private Boolean Result;
    private String Message;
    private Integer Code;

    public boolean canEqual(Object other) {
        return other instanceof UpdateToSinaModel;
    }

}
