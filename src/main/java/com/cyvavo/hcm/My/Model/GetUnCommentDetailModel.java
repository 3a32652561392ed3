/*
 * Extends a pending-review list entry with the review itself: large and small picture lists, a
 * total score and the comment text. Equality and hash codes use only the fields declared here, not
 * inherited ones.
 */
package com.cyvavo.hcm.My.Model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 待评价页面
 * 
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class GetUnCommentDetailModel extends GetUnCommentListModel {
	private List<String> BigCommentPics;
	private List<String> SmarllCommentPics;
	private int TotalScore;
	private String CommentText;

	/**
	 * Both picture lists start empty and the text starts as an empty string, so a new instance has
	 * no null collections or text.
	 */
	public GetUnCommentDetailModel() {
		BigCommentPics = new ArrayList<String>();
		SmarllCommentPics = new ArrayList<String>();
		this.CommentText = "";
	}
}
