/*
 * Parses the detail response for one supplier into a GetNewSupplierModel. It reads the top-level
 * Code, TotalCount and MessageInfo, then the fields of the Result object, then its comment list,
 * picture URLs, tag list and recommended products, in that order. Nested entries are appended to
 * the model's own lists as they are built. A failure inside one comment or one recommended product
 * is logged and that entry is skipped past. Anything thrown outside those inner blocks makes the
 * whole call return null.
 */
package com.cyvavo.hcm.common.http.json;

import com.cyvavo.hcm.AppException;
import com.cyvavo.hcm.Group.Model.CommentInfoModel;
import com.cyvavo.hcm.Group.Model.GetNewSupplierModel;
import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.cyvavo.hcm.Group.Model.PhoneHotTagsModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 获取团购产品详细信息
 */
public class JsonGetNewSupplier implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) throws AppException {
		Ln.e("Start  Parse sonGetNewSupplier");
		GetNewSupplierModel model = new GetNewSupplierModel();
		try {
			JSONObject jsonObject = new JSONObject(strNeedParse);
			model.setCode(jsonObject.optInt("Code"));
			model.setTotalCout(jsonObject.optInt("TotalCount"));
			model.setMessageInfo(jsonObject.optString("MessageInfo"));
			// optJSONObject gives null when Result is absent or not an object. The next line then
			// throws NullPointerException, which the outer catch turns into a null return, so
			// callers must handle null as well as a model.
			JSONObject pjson = jsonObject.optJSONObject("Result");
			model.setGroupID(pjson.optInt("GroupProductID"));
			model.setGroupSName(pjson.optString("GroupShortName"));
			model.setPhoto(pjson.optString("ProductImage"));
			model.setSupplierId(pjson.optInt("SupplierId"));
			model.setSupplierName(pjson.optString("SupplierName"));
			model.setAddress(pjson.optString("SupplierAddress"));
			model.setTelephone(pjson.optString("SupplierTel"));
			model.setGroupDesc(pjson.optString("Details"));
			// optDouble yields NaN, not 0, when AvgScore is missing or not numeric.
			model.setAverage(pjson.optDouble("AvgScore"));
			
			model.setIsJointCardSupplier(pjson.optBoolean("IsJointCardSupplier"));
			// Errors for these two fields are logged here and do not stop the rest of the parse.
			try {
				
				model.setJointCardOffers(pjson.optString("JointCardOffers"));
				model.setOpenDt(pjson.optString("OpenDt"));
				
				
			} catch (Exception e) {
				Ln.e("Error getting Jonscart offers"+e.getMessage());
			}
			JSONArray jsonCommentsArray = pjson.optJSONArray("CommentList");
			if (jsonCommentsArray != null && jsonCommentsArray.length() > 0) {
			
			
					
				for (int i = 0; i < jsonCommentsArray.length(); i++) {
					JSONObject cjson = jsonCommentsArray.getJSONObject(i);
					CommentInfoModel commentInfoModel = new CommentInfoModel();
					// The entry is added before its fields are filled, so if any step below
					// throws, a partly filled comment stays in the list.
					model.getComments().add(commentInfoModel);
					try {


						commentInfoModel.setUserName(cjson.optString("UserName"));  //用户名

						// Keeps the first ten characters of CommentTime. A shorter value,
						// including the empty string optString returns for a missing key, throws
						// and is handled by the catch below; that entry then keeps only its user
						// name.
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
								// The cast needs each PhotoList80_50 element to be a JSON string.
								// A number or object throws ClassCastException, which the
								// per-comment catch handles.
								String photoUrl = (String) jsonPhotoArray.get(j);
								photosList.add(photoUrl);
							}
                        }
						commentInfoModel.setPhotoUrls(photosList);  //评论的图片列表
						


					} catch (Exception e) {
						
						Ln.e("Error Parse JsonGetCommentInfoModel> comndex::::  " + i +":::"+ cjson.toString() + e.getMessage());
					}
				}




			}


			JSONArray jsonPicListArray = pjson.optJSONArray("PicURLs");
			if (jsonPicListArray != null && jsonPicListArray.length() > 0) {
				for (int i = 0; i < jsonPicListArray.length(); i++) {
					// This loop is outside any inner try, so an exception here reaches the outer
					// catch and the whole result becomes null.
					model.getPicUrls().add(jsonPicListArray.getString(i));
				}
			}
			
			JSONArray jsonTagListArray = pjson.optJSONArray("TagList");
			if (jsonTagListArray != null && jsonTagListArray.length() > 0) {
				for (int i = 0; i < jsonTagListArray.length(); i++) {
				PhoneHotTagsModel t = new PhoneHotTagsModel();
				// getJSONObject throws when a TagList element is not an object. With no inner try
				// around it, that discards the whole model.
				JSONObject pjsont = jsonTagListArray.getJSONObject(i);
				model.getSupplierTags().add(t);
				// Type is stored as the tag type, ItemValue as the tag ID and ItemName as the tag
				// name.
				t.setTagType(pjsont.optInt("Type"));
				t.setTagID(pjsont.optInt("ItemValue"));
				t.setTagName(pjsont.optString("ItemName"));
				}
			}
			Ln.e("ESTart r Parse jsonTagListArray ");
			
			JSONArray jsonRecommendsArray = pjson.optJSONArray("RecommendProducts");
			if (jsonRecommendsArray != null && jsonRecommendsArray.length() > 0) {
				
				for (int i = 0; i < jsonRecommendsArray.length(); i++) {
					GetProductListModel p = new GetProductListModel();
					
					// Added before its fields are filled, so an element that fails part-way still
					// leaves an entry holding only the values set before the failure.
					model.getRecommendProducts().add(p);
					
					// Reading the element sits outside the inner try, so a non-object element ends
					// the whole parse with null.
					JSONObject pjson1 = jsonRecommendsArray.getJSONObject(i);
					try {

						
						p.setCategoryId(pjson1.optInt("CategoryId"));
						p.setGroupProductId(pjson1.optInt("GroupProductId"));
						p.setGroupName(pjson1.optString("GroupName"));
						p.setOriginalPrice(pjson1.optString("OriginalPrice"));
						p.setMobilePrice(pjson1.optString("MobilePrice"));
						p.setSaleCount(pjson1.optInt("SaleCount"));
						p.setIsTodayNew(pjson1.optBoolean("IsTodayNew"));
						p.setPrice(pjson1.optString("Price"));
						p.setIsNotNeedOrder(pjson1.optBoolean("IsNotNeedOrder"));

						p.setIsTravelProduct(pjson1.optBoolean("IsTravelProduct"));
						p.setProductType(pjson1.optInt("ProductType"));
						String dateString = pjson1.optString("StartDt");
						final SimpleDateFormat dateformat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
						p.setPhoto(pjson1.optString("Photo"));
						p.setBigPhoto(pjson1.optString("BigPhoto"));
						Ln.e("JsonGetRecommendProduct +  getParseData "+dateString);

					} catch (Exception e) {

						Ln.e("Error Parse JsonGetRecommendProduct index::::  " + i +":::"+ pjson1.toString() + e.getMessage());
					}
				}
				Ln.e("Emdart r Parse jsonTagListArray ");
				
			}

		} catch (Exception e) {
			Ln.e("Error  Parse sonGetNewSupplier" + e.getMessage());
			return null;
		}
		return model;
	}

}
