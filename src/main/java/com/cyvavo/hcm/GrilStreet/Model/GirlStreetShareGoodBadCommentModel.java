/*
 * Same fields as the non-share comment model but a separate type, so instances of the two never
 * compare equal.
 */
package com.cyvavo.hcm.GrilStreet.Model;

import lombok.Data;

@Data
public class GirlStreetShareGoodBadCommentModel {

    private Boolean Result;
    private String Message;
    private Integer Code;
    private Integer Counter;

    public boolean canEqual(Object other) {
        return other instanceof GirlStreetShareGoodBadCommentModel;
    }

}
