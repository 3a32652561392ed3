/*
 * Serializable Lombok bean for one comment: user id, name and photo, plus comment id and content.
 */
package com.cyvavo.hcm.GrilStreet.Model;

import java.io.Serializable;

import lombok.Data;

@Data
public class GetGirlStreetChatCommentListModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer UserId;
    private String UserName;
    private Integer ID;
    private String CommentContent;
    private String UserPhoto;
}
