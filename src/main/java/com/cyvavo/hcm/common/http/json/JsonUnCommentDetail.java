/*
 * Parses a comment-detail reply into a GetUnCommentDetailModel: top-level Code, TotalCount and
 * MessageInfo, then score, text and two matching photo URL lists from Result. A failure is only
 * logged, and the model filled so far is still returned, never null.
 */
package com.cyvavo.hcm.common.http.json;

import com.cyvavo.hcm.AppException;
import com.cyvavo.hcm.My.Model.GetUnCommentDetailModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUnCommentDetail implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) throws AppException {
		Ln.e("Start  Parse  JsonUnCommentDetail ");
		GetUnCommentDetailModel myModel = new GetUnCommentDetailModel();
		try {
			JSONObject jsonObject = new JSONObject(strNeedParse);
			myModel.setCode(jsonObject.optInt("Code"));
			myModel.setTotalCout(jsonObject.optInt("TotalCount"));
			myModel.setMessageInfo(jsonObject.optString("MessageInfo"));

			JSONObject resultJson = jsonObject.optJSONObject("Result");

			myModel.setTotalScore(resultJson.optInt("TotalPoint"));
			myModel.setCommentText(resultJson.optString("CommentText"));
			// Keeps the comment text non-null so callers can use it without a check.
			if (myModel.getCommentText() == null) {
				myModel.setCommentText("");
			}

			JSONArray smallPhotos = resultJson.optJSONArray("PhotoList80_50");
			JSONArray bigPhotos = resultJson.optJSONArray("PhotoList440_280");

			List<String> smallPicList = new ArrayList<String>();
			List<String> bigPicList = new ArrayList<String>();

			// Both lists are filled index by index as pairs, and only when the arrays have equal
			// length: 3 and 3 URLs give 3 pairs, while 3 and 2 give two empty lists. A missing
			// array throws here, so the two list setters below are skipped.
			if (smallPhotos.length() == bigPhotos.length()) {

				if (smallPhotos.length() > 0) {

					for (int i = 0; i < smallPhotos.length(); i++) {
						smallPicList.add(smallPhotos.getString(i));
						bigPicList.add(bigPhotos.getString(i));
					}
				}
			}

			myModel.setBigCommentPics(bigPicList);

			myModel.setSmarllCommentPics(smallPicList);
		} catch (Exception ex) {
			Ln.e("Error Parse  JsonUnCommentDetail "+ex.getMessage());
		}
		return myModel;
	}

}
