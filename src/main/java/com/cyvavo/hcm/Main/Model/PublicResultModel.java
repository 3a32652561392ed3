/*
 * Outcome of a call: a success flag, message text and numeric code.
 */
package com.cyvavo.hcm.Main.Model;

import lombok.Data;

@Data
public class PublicResultModel {
    private Boolean Result;
    private String Message;
    private Integer Code;
}
