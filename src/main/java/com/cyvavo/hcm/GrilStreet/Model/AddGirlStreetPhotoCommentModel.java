/*
 * Holds a Boolean result, message and integer code, with Lombok accessors.
 */
package com.cyvavo.hcm.GrilStreet.Model;

import lombok.Data;

@Data
public class AddGirlStreetPhotoCommentModel {
    private Boolean Result;
    private String Message;
    private Integer Code;
}
