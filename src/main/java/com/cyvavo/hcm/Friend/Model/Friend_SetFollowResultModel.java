/*
 * Set-follow result holding a success flag, message and code; Lombok generates accessors.
 */
package com.cyvavo.hcm.Friend.Model;

import lombok.Data;

@Data
public class Friend_SetFollowResultModel {
    private Boolean Result;
    private String Message;
    private Integer Code;
}
