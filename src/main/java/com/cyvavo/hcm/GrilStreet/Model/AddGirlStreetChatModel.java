/*
 * Lombok-generated accessors for a Boolean result, message and integer code.
 */
package com.cyvavo.hcm.GrilStreet.Model;

import lombok.Data;

@Data
public class AddGirlStreetChatModel {
    private Boolean Result;
    private String Message;
    private Integer Code;
}
