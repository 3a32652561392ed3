/*
 * Parses a product comment page into a BaseJsonModel whose result is a list of CommentInfoModel
 * built from the Result array. Each comment carries small and large photo URL lists. Unlike the
 * other parsers here, it never returns null: on an outer failure, the model is returned with
 * whatever was set before the exception.
 */
package com.cyvavo.hcm.common.http.json;

import com.cyvavo.hcm.Group.Model.CommentInfoModel;
import com.cyvavo.hcm.Model.BaseJsonModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 获取团购产品评论列表
 */
public class JsonGetProductComments implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) {
		
		BaseJsonModel model = new BaseJsonModel();
		try {
			JSONObject jsonObject = new JSONObject(strNeedParse);
			model.setCode(jsonObject.optInt("Code"));
			model.setTotalCout(jsonObject.optInt("TotalCount"));
			model.setMessageInfo(jsonObject.optString("MessageInfo"));

			JSONArray jsonCommentsArray = jsonObject.optJSONArray("Result");
			List<CommentInfoModel> commentLs = new ArrayList<CommentInfoModel>();
			// The list is attached before it is filled, so entries added before a failure stay
			// visible. A missing Result (a null array, so length() throws) leaves an empty list
			// with the header fields set.
			model.setResult(commentLs);
			if (jsonCommentsArray.length() > 0) {

				for (int i = 0; i < jsonCommentsArray.length(); i++) {
					JSONObject cjson = jsonCommentsArray.getJSONObject(i);
					CommentInfoModel commentInfoModel = new CommentInfoModel();
					// Added before its fields are set, so a failing comment remains as a partial
					// entry.
					commentLs.add(commentInfoModel);
					try {


						commentInfoModel.setUserName(cjson.optString("UserName"));  //用户名

						// Keeps the first ten characters. A shorter or missing CommentTime throws,
						// the catch below logs it, and the entry keeps only its user name.
						String commentTime = cjson.optString("CommentTime").substring(0, 10);  //评论时间
						commentInfoModel.setCommentTime(commentTime);


						commentInfoModel.setGroupProductId(cjson.optInt("GroupProductId"));

						commentInfoModel.setProductTitle(cjson.optString("ProductTitle")); //产品

						commentInfoModel.setScore(cjson.optInt("Score"));  //评分

						commentInfoModel.setCommentContent(cjson.optString("CommentContent"));  //评论内容
						
						
						List<String> photosList = new ArrayList<String>();
						JSONArray jsonPhotoArray = cjson.optJSONArray("PhotoList80_50");
						if (jsonPhotoArray != null && jsonPhotoArray.length() > 0) {

							for (int j =0; j<jsonPhotoArray.length(); j++){
								// A non-string photo element throws ClassCastException, which is
								// handled per comment.
								String photoUrl = (String) jsonPhotoArray.get(j);
								photosList.add(photoUrl);
							}
                        }
						commentInfoModel.setPhotoUrls(photosList);  //评论的图片列表
						
						List<String> bigPhotosList = new ArrayList<String>();
						JSONArray jsonbigPhotoArray = cjson.optJSONArray("PhotoList440_280");
						if (jsonbigPhotoArray != null && jsonbigPhotoArray.length() > 0) {

							for (int j =0; j<jsonbigPhotoArray.length(); j++){
								String photoUrl = (String) jsonbigPhotoArray.get(j);
								bigPhotosList.add(photoUrl);
							}
                        }
						commentInfoModel.setBigPhotoUrls(bigPhotosList);  //评论的大图片列表
						


					} catch (Exception e) {
						
						Ln.e("Error Parse JsonGetProductComments JsonGetCommentInfoModel> comndex::::  " + i +":::"+ cjson.toString() + e.getMessage());
					}
				}



				

			}
			

		} catch (Exception e) {
			// There is no return here, so control falls through to return the partly filled model.
			Ln.e("Error  Parse JsonGetProductComments" + e.getMessage());

		}
		return model;
	}

}
