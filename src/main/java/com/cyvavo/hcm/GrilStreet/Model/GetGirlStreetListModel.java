/*
 * Holds one list entry's poster, title, address, counts, upload time, picture data and price, with
 * accessors and value equality generated by Lombok @Data.
 */
package com.cyvavo.hcm.GrilStreet.Model;

import java.util.Date;

import lombok.Data;

@Data
public class GetGirlStreetListModel {
    private Integer UserId;
    private String  UserName;
    private Integer FSysId;
    private String Title;
    private String Address;
    private Integer GoodCounter;
    private Date UploadTime;
    private Integer CommentCounter;
    private Integer picHeight;
    private Integer picWidth;
    private String picURL;
    private String UserPhotoURL;
    private Double Price;

    /**
     * Lombok's generated equals calls this, so both objects must be this type.
     */
    public boolean canEqual(Object other) {
        return other instanceof GetGirlStreetListModel;
    }
}
