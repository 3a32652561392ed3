/*
 * Parses a page of supplier comments into a GetNewSupplierModel. It fills Code, TotalCount and
 * MessageInfo from the top level and builds one CommentInfoModel per element of the Result array.
 * Each comment also gets its small (PhotoList80_50) and large (PhotoList440_280) photo URL lists.
 * Errors inside one comment are logged and leave that entry partly filled; other errors make the
 * method return null.
 */
package com.cyvavo.hcm.common.http.json;

import com.cyvavo.hcm.AppException;
import com.cyvavo.hcm.Group.Model.CommentInfoModel;
import com.cyvavo.hcm.Group.Model.GetNewSupplierModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 获取团购商家评论列表
 */
public class JsonGetNewSupplierCommentList implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) throws AppException {
		Ln.e("Start  Parse JsonGetNewSupplierCommentList");
		GetNewSupplierModel model = new GetNewSupplierModel();
		try {
			JSONObject jsonObject = new JSONObject(strNeedParse);
			model.setCode(jsonObject.optInt("Code"));
			model.setTotalCout(jsonObject.optInt("TotalCount"));
			model.setMessageInfo(jsonObject.optString("MessageInfo"));

			// Result must be an array. If it is absent, optJSONArray returns null, length()
			// throws, and the method returns null.
			JSONArray jsonCommentsArray = jsonObject.optJSONArray("Result");
			List<CommentInfoModel> commentLs = new ArrayList<CommentInfoModel>();
			// The comments list is set on the model only when Result has at least one element. For
			// an empty array, the model keeps whatever comments list it was constructed with.
			if (jsonCommentsArray.length() > 0) {

				for (int i = 0; i < jsonCommentsArray.length(); i++) {
					JSONObject cjson = jsonCommentsArray.getJSONObject(i);
					CommentInfoModel commentInfoModel = new CommentInfoModel();
					// Added first, so a failure below keeps a partial entry in the list rather
					// than dropping it.
					commentLs.add(commentInfoModel);
					try {


						commentInfoModel.setUserName(cjson.optString("UserName"));  //用户名

						// CommentTime is cut to its first ten characters. Shorter or missing
						// values throw and are logged by the catch below, leaving the remaining
						// fields of that entry unset.
						String commentTime = cjson.optString("CommentTime").substring(0, 10);  //评论时间
						commentInfoModel.setCommentTime(commentTime);


						commentInfoModel.setGroupProductId(cjson.optInt("GroupProductId"));

						commentInfoModel.setProductTitle(cjson.optString("ProductTitle")); //产品

						commentInfoModel.setScore(cjson.optInt("Score"));  //评分
						// This parser reads UserID, which the supplier detail parser does not.
						commentInfoModel.setUserId(cjson.optInt("UserID"));

						commentInfoModel.setCommentContent(cjson.optString("CommentContent"));  //评论内容
						
						
						List<String> photosList = new ArrayList<String>();
						JSONArray jsonPhotoArray = cjson.optJSONArray("PhotoList80_50");
						if (jsonPhotoArray != null && jsonPhotoArray.length() > 0) {

							for (int j =0; j<jsonPhotoArray.length(); j++){
								String photoUrl = (String) jsonPhotoArray.get(j);
								photosList.add(photoUrl);
							}
                        }
						commentInfoModel.setPhotoUrls(photosList);  //评论的图片列表
						
						List<String> bigPhotosList = new ArrayList<String>();
						JSONArray jsonbigPhotoArray = cjson.optJSONArray("PhotoList440_280");
						if (jsonbigPhotoArray != null && jsonbigPhotoArray.length() > 0) {

							for (int j =0; j<jsonbigPhotoArray.length(); j++){
								// Each element must be a JSON string for the cast to succeed;
								// otherwise the whole comment falls into the catch below.
								String photoUrl = (String) jsonbigPhotoArray.get(j);
								bigPhotosList.add(photoUrl);
							}
                        }
						commentInfoModel.setBigPhotoUrls(bigPhotosList);  //评论的大图片列表
						


					} catch (Exception e) {
						
						Ln.e("Error Parse JsonGetNewSupplierCommentList JsonGetCommentInfoModel> comndex::::  " + i +":::"+ cjson.toString() + e.getMessage());
					}
				}



				model.setComments(commentLs);
			}
			

		} catch (Exception e) {
			Ln.e("Error  Parse JsonGetNewSupplierCommentList" + e.getMessage());
			return null;
		}
		return model;
	}

}
