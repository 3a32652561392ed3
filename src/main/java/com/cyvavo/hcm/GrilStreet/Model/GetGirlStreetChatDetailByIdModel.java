/*
 * Lombok bean for one chat post: id, author id, name and photo, content, comment count and
 * java.util.Date upload time.
 */
package com.cyvavo.hcm.GrilStreet.Model;

import java.util.Date;

import lombok.Data;

@Data
public class GetGirlStreetChatDetailByIdModel {
    private Integer Id;
    private String userName;
    private Integer userId;
    private String userPhoto;
    private String Content;
    private Integer CommentCounter;
    private Date UploadTime;
}
