/*
 * Serializable Lombok bean with the same chat post fields as the detail-by-id model, accessors
 * generated by Lombok.
 */
package com.cyvavo.hcm.GrilStreet.Model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class GetGirlStreetChatListModel implements Serializable {
    private Integer Id;
    private String userName;
    private Integer userId;
    private String userPhoto;
    private String Content;
    private  Integer CommentCounter;
    private Date UploadTime;
}
