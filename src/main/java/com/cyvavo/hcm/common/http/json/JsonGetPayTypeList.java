/*
 * Parses the payment-type list response into a GetPayTypeList. It reads the top-level Code,
 * TotalCount and MessageInfo and builds one GetPayTypeModel per element of Result. The list is
 * attached with setLs after the loop. Any exception outside the per-element block returns null.
 */
package com.cyvavo.hcm.common.http.json;

import com.cyvavo.hcm.AppException;
import com.cyvavo.hcm.Main.Model.GetPayTypeList;
import com.cyvavo.hcm.Main.Model.GetPayTypeModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 付款方式列表
 */
public class JsonGetPayTypeList implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) throws AppException {
		
		Ln.e("Start  Parse JsonGetPayTypeList  ");
		List<GetPayTypeModel> ls = new ArrayList<GetPayTypeModel>();
		GetPayTypeList myModel = new GetPayTypeList();
		try {

			JSONObject jsonObject = new JSONObject(strNeedParse);
			myModel.setCode(jsonObject.optInt("Code"));
			myModel.setTotalCout(jsonObject.optInt("TotalCount"));
			myModel.setMessageInfo(jsonObject.optString("MessageInfo"));
			// A missing Result gives a null array, so length() throws and the method returns null.
			JSONArray jsonArray = jsonObject.optJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				GetPayTypeModel model = new GetPayTypeModel();
				JSONObject pjson = jsonArray.getJSONObject(i);
				ls.add(model);
				try {
					
					// FileName is stored as the icon URL.
					model.setIconUrl(pjson.optString("FileName"));
					// This Code is the element's own payment code, separate from the top-level
					// Code read above.
					model.setPayCode(pjson.optString("Code"));
					model.setPayDesc(pjson.optString("Description"));
					model.setPayName(pjson.optString("PaymentName"));
					model.setPayEnName(pjson.optString("PaymentEn"));
					// optBoolean gives false when IsEnable is missing or not a boolean.
					model.setIsEnable(pjson.optBoolean("IsEnable"));

				} catch (Exception e) {
					Ln.e("Error  Parse JsonGetPayTypeList  paretmit index: " + i
							+ e.getMessage() +":::"+ pjson.toString());
					
				}
				
			}

			myModel.setLs(ls);

		} catch (Exception e) {
			Ln.e("Error  Parse JsonGetPayTypeList " + e.getMessage());
			return null;

		}

		return myModel;
	}

}
