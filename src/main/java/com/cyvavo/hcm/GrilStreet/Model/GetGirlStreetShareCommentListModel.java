/*
 * Holds one comment's author, id, text, time, support and oppose counts and photo, with accessors
 * and equality generated by Lombok @Data.
 */
package com.cyvavo.hcm.GrilStreet.Model;

import java.util.Date;

import lombok.Data;

@Data
public class GetGirlStreetShareCommentListModel {
    private Integer UserId;
    private String  UserName;
    private Integer ID;
    private String CommentContent;
    private Date CommentTime;
    private Integer SupportCounter;
    private Integer OpposeCounter;
    private String UserPhoto;

    /**
     * The generated equals requires both objects to pass this check.
     */
    public boolean canEqual(Object other) {
        return other instanceof GetGirlStreetShareCommentListModel;
    }
}
