/*
 * Same result, message and code fields as the photo comment model, via Lombok.
 */
package com.cyvavo.hcm.GrilStreet.Model;

import lombok.Data;

@Data
public class AddGirlStreetSharePhotoCommentModel {
    private Boolean Result;
    private String Message;
    private Integer Code;
}
