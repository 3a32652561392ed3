/*
 * Holds one favor list entry with its distance; Lombok's @Data supplies accessors and equality,
 * which canEqual limits to this type.
 */
package com.cyvavo.hcm.Card.Model;

import lombok.Data;

@Data
public class GetFavorListByCoordinateModel {
    private Integer FavorID;
    private String FavorTitle;
    private String FavorSummary;
    private Integer Type;
    private String Distance;
    private String ThirdPartners;

    public boolean canEqual(Object other) {
        return other instanceof GetFavorListByCoordinateModel;
    }
}
