/*
 * Parses the supplier list response into a GetNewSupplierListModel. It reads the top-level Code,
 * TotalCount and MessageInfo, plus one GetNewSupplierModel per element of Result. Each model
 * carries id, name, image, address, score, category, distance and joint-card fields. The list is
 * attached with setList only after every element has been processed.
 */
package com.cyvavo.hcm.common.http.json;

import com.cyvavo.hcm.Group.Model.GetNewSupplierListModel;
import com.cyvavo.hcm.Group.Model.GetNewSupplierModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 获取所有商家资料
 */
public class JsonGetNewSupplierList implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) {
		Ln.e("Start  Parse JsonGetNewSupplierList ");
 
		List<GetNewSupplierModel> ls = new ArrayList<GetNewSupplierModel>();
		GetNewSupplierListModel myModel = new GetNewSupplierListModel();
		try {
			
			JSONObject jsonObject = new JSONObject(strNeedParse);
			myModel.setCode(jsonObject.optInt("Code"));
			myModel.setTotalCout(jsonObject.optInt("TotalCount"));
			myModel.setMessageInfo(jsonObject.optString("MessageInfo"));
			// A missing or non-array Result makes optJSONArray return null, so length() throws and
			// the method returns null.
			JSONArray jsonArray = jsonObject.optJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				GetNewSupplierModel model = new GetNewSupplierModel();
				// getJSONObject sits outside the inner try, so a non-object element aborts the
				// whole parse with null.
				JSONObject pjson = jsonArray.getJSONObject(i);
				// Entries are added before their fields are set, so a failure in the inner block
				// leaves a partial model in the list.
				ls.add(model);
				try {
					
					model.setSupplierId(pjson.optInt("SupplierId"));
					model.setPhoto(pjson.optString("ProductImage"));
					model.setSupplierName(pjson.optString("SupplierName"));
					model.setGroupID(pjson.optInt("GroupProductID"));
					model.setAddress(pjson.optString("SupplierAddress"));
					// Set to NaN when AvgScore is missing or not numeric.
					model.setAverage(pjson.optDouble("AvgScore"));
					model.setCategoryID(pjson.optInt("CategoryID"));
					model.setCategoryName(pjson.optString("CategoryName"));
					model.setDistance(pjson.optInt("Distance"));
					model.setIsJointCardSupplier(pjson.optBoolean("IsJointCardSupplier"));
					
					model.setJointCardOffers(pjson.optString("JointCardOffers"));
					model.setOpenDt(pjson.optString("OpenDt"));

				} catch (Exception e) {
					Ln.e("Error  Parse JsonGetNewSupplierList paretmit index: " + i
							+ e.getMessage() +":::"+ pjson.toString());
					
				}
				
			}

			myModel.setList(ls);
		} catch (Exception e) {
			Ln.e("Error  Parse JsonGetNewSupplierList " + e.getMessage());
			return null;
		}

		return myModel;
	}

}
