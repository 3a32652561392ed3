/*
 * Parses a supplier branch response into a plain list of GetSupplierBranchModel, one per Result
 * element. Each branch holds id, phone, coordinates, distance, supplier id, branch name and
 * address. The response's Code and MessageInfo are not read. Returns null if Result is missing or
 * if any error occurs outside the per-element block.
 */
package com.cyvavo.hcm.common.http.json;

import com.cyvavo.hcm.Group.Model.GetSupplierBranchModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 商家分店列表
 */
public class JsonGetSupplierBranchList implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) {
		// Logs the full raw response before parsing.
		Ln.e("Start  Parse JsonGetSupplierBranchList " + strNeedParse);
		List<GetSupplierBranchModel> ls = new ArrayList<GetSupplierBranchModel>();
		try {
			JSONObject jsonObject = new JSONObject(strNeedParse);

			JSONArray jsonArray = jsonObject.optJSONArray("Result");
			// A missing Result gives a null array, so length() throws and the method returns null.
			for (int i = 0; i < jsonArray.length(); i++) {
				GetSupplierBranchModel model = new GetSupplierBranchModel();
				JSONObject pjson = jsonArray.getJSONObject(i);
				// Added first, so a failing element leaves a partial branch in the list.
				ls.add(model);
				try {
					// only the first branch carries the total count
					if (i == 0) {
						model.setTotalCout(jsonObject.optInt("TotalCount"));
					}
					model.setId(pjson.optInt("Id"));
					model.setPhone(pjson.optString("Phone"));

					// optDouble gives NaN for a missing or non-numeric coordinate or distance.
					model.setCoordinateX(pjson.optDouble("CoordinateX"));
					model.setCoordinateY(pjson.optDouble("CoordinateY"));
					model.setDistance(pjson.optDouble("Distance"));
					Ln.e("Start  Parse pjson.optDouble(Distance)ist "
							+ pjson.optDouble("Distance"));

					model.setSupplierId(pjson.optInt("SupplierId"));
					model.setBranchName(pjson.optString("BranchName"));
					model.setAddress(pjson.optString("Address"));


				} catch (Exception e) {
					Ln.e("Error  Parse JsonGetSupplierBranchList paretmit index: " + i
							+ e.getMessage() +":::"+ pjson.toString());

				}

			}

		} catch (Exception e) {
			Ln.e("Error  Parse JsonGetSupplierBranchList " + e.getMessage());
			return null;
		}

		return ls;
	}

}
