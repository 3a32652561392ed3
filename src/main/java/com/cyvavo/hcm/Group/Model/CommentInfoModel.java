/*
 * Carries one user's scored comment on a product, with photo links; Lombok's @Data generates its
 * accessors.
 */
package com.cyvavo.hcm.Group.Model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class CommentInfoModel {
    String CommentContent="";
    String UserName;
    String CommentTime;
    int Score;
    String ProductTitle;
    int GroupProductId;
    int UserId;
    /**
     * Both photo lists start empty rather than null, and CommentContent starts as an empty string,
     * so callers can add or iterate without a null check.
     */
    List<String> PhotoUrls=new ArrayList<>();
    List<String> BigPhotoUrls=new ArrayList<>();
}
