/*
 * Parses a gift-list reply into a plain list of GetMyGiftModel and ignores Code, TotalCount and
 * MessageInfo. Any failure still returns the list, either empty or holding the items read before
 * the error.
 */
package com.cyvavo.hcm.common.http.json;

import com.cyvavo.hcm.AppException;
import com.cyvavo.hcm.My.Model.GetMyGiftModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonGetGiftList implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) throws AppException {
		Ln.e("Start  Parse JsonGetGiftList");

		List<GetMyGiftModel> ls = new ArrayList<GetMyGiftModel>();
		try {
			JSONObject jsonObject = new JSONObject(strNeedParse);

			JSONArray jsonArray = jsonObject.optJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				GetMyGiftModel model = new GetMyGiftModel();
				ls.add(model);
				// getJSONObject sits outside the inner try, so a non-object item ends the loop
				// with an empty model already added.
				JSONObject pjson = jsonArray.getJSONObject(i);
				try {
					model.setGiftId(pjson.optInt("Id"));
					model.setGiftName(pjson.optString("GiftName"));
					// Money and MinConsumption are read through optInt, so a fractional value such
					// as 9.5 becomes 9.
					model.setMoney(pjson.optInt("Money"));
					model.setMinConsumption(pjson.optInt("MinConsumption"));
					model.setExpireDate(pjson.optString("ExpireDate"));
					model.setGiftUseState(pjson.optInt("GiftUseState"));

				} catch (Exception e1) {
					Ln.e("Error Parse JsonGetGiftList index::::  " + i + ":::" + pjson.toString());
				}
			}
			return ls;

		} catch (Exception e1) {
			Ln.e("Error parse JsonGetGiftList" + e1.getMessage());
		}
		return ls;
	}

}
