/*
 * Carries the id of a newly added comment beside the BaseJsonModel fields.
 */
package com.cyvavo.hcm.My.Model;

import com.cyvavo.hcm.Model.BaseJsonModel;

import lombok.Data;

/**
 * 拥有EqualsAndHashCode,ToString
 */

@Data
public class AddCommentBackModel extends BaseJsonModel {
    private Integer CommentId;        //评论id
}
