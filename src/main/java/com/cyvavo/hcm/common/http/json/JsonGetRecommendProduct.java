/*
 * Parses the recommended product list into a GetRecommendProductModel. It reads header fields from
 * the top level and builds one GetProductListModel per Result element, including a start date
 * parsed from StartDt. The method always returns the model. On an outer failure, the recommended
 * list is not set.
 */
package com.cyvavo.hcm.common.http.json;

import com.cyvavo.hcm.AppException;
import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.cyvavo.hcm.My.Model.GetRecommendProductModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 获取推荐团购列表
 */
public class JsonGetRecommendProduct implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) throws AppException {
		
		Ln.e("Start  Parse JsonGetRecommendProduct ");
		
		GetRecommendProductModel myModel = new GetRecommendProductModel();
		try {
			JSONObject jsonObject = new JSONObject(strNeedParse);
			myModel.setCode(jsonObject.optInt("Code"));
			myModel.setTotalCout(jsonObject.optInt("TotalCount"));
			myModel.setMessageInfo(jsonObject.optString("MessageInfo"));
			JSONArray jsonArray = jsonObject.optJSONArray("Result");
			List<GetProductListModel> ls = new ArrayList<GetProductListModel>();
			// If Result is missing, jsonArray is null, so length() throws and the outer catch
			// skips setRecommendProducts.
			for (int i = 0; i < jsonArray.length(); i++) {
				GetProductListModel model = new GetProductListModel();
				// Added before reading, so a failing element still appears with the fields set
				// before the failure.
				ls.add(model);
				JSONObject pjson = jsonArray.getJSONObject(i);
				try {
					
					model.setBigPhoto(pjson.optString("BigPhoto"));
					model.setCategoryId(pjson.optInt("CategoryId"));
					model.setGroupProductId(pjson.optInt("GroupProductId"));
					model.setGroupName(pjson.optString("GroupName"));
					model.setOriginalPrice(pjson.optString("OriginalPrice"));
					model.setMobilePrice(pjson.optString("MobilePrice"));
					model.setSaleCount(pjson.optInt("SaleCount"));
					model.setIsTodayNew(pjson.optBoolean("IsTodayNew"));
					model.setPrice(pjson.optString("Price"));
					model.setIsNotNeedOrder(pjson.optBoolean("IsNotNeedOrder"));

					model.setIsTravelProduct(pjson.optBoolean("IsTravelProduct"));
					String dateString = pjson.optString("StartDt");
					final SimpleDateFormat dateformat = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
					Ln.e("JsonGetRecommendProduct +  getParseData "+dateString);
					// StartDt must match yyyy-MM-dd HH:mm:ss. A missing value gives an empty
					// string and parse throws ParseException; the element then has no start date,
					// though every earlier field is already set.
					model.setStartDate(dateformat.parse(dateString));
				} catch (Exception e) {
					// Only the index is logged here, not the exception message or the element.
					Ln.e("Error Parse JsonGetRecommendProduct index::::  " + i );
				}

			}
			myModel.setRecommendProducts(ls);

		} catch (Exception e) {
			// No null is returned here, so the caller receives the header fields without a
			// recommended list.
			Ln.e("Error Parse JsonGetRecommendProduct " + e.getMessage());
		}
		
		return myModel;
	}

}
