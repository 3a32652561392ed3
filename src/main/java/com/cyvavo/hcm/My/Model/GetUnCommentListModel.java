/*
 * Plain data holder for one order item awaiting review, carrying product and comment ids, group
 * name, photo, order code, order date and comment state.
 */
package com.cyvavo.hcm.My.Model;

import com.cyvavo.hcm.Model.BaseJsonModel;

import lombok.Data;

/**
 * 待评价页面
 * 
 */
@Data
public class GetUnCommentListModel extends BaseJsonModel {
	private Integer GroupProductId;
	private Integer CommentId;
	private String GroupName;
	private String Photo;
	private String OrderCode;
	private String OrderDt;
	private String CommentState;
}
