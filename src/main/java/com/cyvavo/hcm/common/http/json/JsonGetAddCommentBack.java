/*
 * Parses a comment-submission reply into a model: first the common Code, TotalCount and
 * MessageInfo fields, then the Result value as the comment id.
 */
package com.cyvavo.hcm.common.http.json;

import com.cyvavo.hcm.AppException;
import com.cyvavo.hcm.My.Model.AddCommentBackModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import org.json.JSONObject;

/**
 * 提交评论返回的数据
 * 
 */
public class JsonGetAddCommentBack implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) throws AppException {

		Ln.e("Start  JsonGetAddCommentBack ");
		AddCommentBackModel myModel = new AddCommentBackModel();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(strNeedParse);
			myModel.setCode(jsonObject.optInt("Code"));
			myModel.setTotalCout(jsonObject.optInt("TotalCount"));
			myModel.setMessageInfo(jsonObject.optString("MessageInfo"));

		} catch (Exception e1) {
			Ln.e("Error Parse JsonGetAddCommentBack " + e1.getMessage());
			// Unparseable text returns a model with no fields set instead of throwing.
			return myModel;
		}

		try {
			// optInt yields 0 when Result is absent or not numeric.
			myModel.setCommentId(jsonObject.optInt("Result"));

		} catch (Exception e) {
		}

		return myModel;
	}

}
