/*
 * Holds the text of one favor's details; Lombok's @Data supplies accessors, equals and hashCode,
 * with canEqual limiting equality to this type.
 */
package com.cyvavo.hcm.Card.Model;

import lombok.Data;

@Data
public class GetFavorInfoByIDModel {
    private String FavorTitle;
    private String ThirdPartners;
    private String StartDt;
    private String EndDt;
    private String FavorSummary;
    private String SupplierAddr;
    private String SupplierTel;

    public boolean canEqual(Object other) {
        return other instanceof GetFavorInfoByIDModel;
    }
}
