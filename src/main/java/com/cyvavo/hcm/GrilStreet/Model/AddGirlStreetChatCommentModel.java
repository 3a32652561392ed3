/*
 * Lombok-generated accessors for a Boolean result, message, code and counter.
 */
package com.cyvavo.hcm.GrilStreet.Model;

import lombok.Data;

@Data
public class AddGirlStreetChatCommentModel {
    private Boolean Result;
    private String Message;
    private Integer Code;
    private Integer Counter;
}
