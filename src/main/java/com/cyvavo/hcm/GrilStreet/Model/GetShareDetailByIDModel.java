/*
 * Mutable holder for one shared item's details; Lombok's @Data generates getters, setters, equals,
 * hashCode and toString from every field, so adding or renaming a field changes all of them.
 */
package com.cyvavo.hcm.GrilStreet.Model;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class GetShareDetailByIDModel {

    private String PicId;
    private Integer UserId;
    private String UserName;
    private String Title;
    private String Address;
    private Integer GoodCounter;
    private Date UploadTime;
    private Integer State;
    private Integer BadCounter;
    private String Note;
    private Float CostPrice;
    private String Lat;
    private String Lng;
    private String Tag;
    private String UserPhoto;
    private String PicURL;
    private List<String> picURLList;
    private Integer Id;
    private Integer UnReadNum;

    /**
     * Lombok's generated equals calls this to check that the other object has this type.
     */
    public boolean canEqual(Object other) {
        return other instanceof GetShareDetailByIDModel;
    }

}
