/*
 * Turns a JSON reply into a GetWeixinPayModel: the top-level Code is read first, then six payment
 * strings (appid, prepayid, noncestr, sign, timestamp, partnerid) are copied from the nested
 * Result object. Any exception, including a missing Result, is logged and the method returns null
 * instead of a partly filled model.
 */
package com.cyvavo.hcm.common.http.json;

import com.cyvavo.hcm.Main.Model.GetWeixinPayModel;
import com.cyvavo.hcm.Main.Model.MainPageAdModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import org.json.JSONObject;

public class JsonGetWeixinPay implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) {
		Ln.e("Start  Parse JsonGetWeixinPay ");
		GetWeixinPayModel myModel = new GetWeixinPayModel();
		try {
			JSONObject jsonObject = new JSONObject(strNeedParse);
			myModel.setCode(jsonObject.optInt("Code"));

			// optJSONObject gives null when Result is absent or not an object, so the next line
			// then throws and the catch turns the whole result into null.
			JSONObject resultJson = jsonObject.optJSONObject("Result");

			myModel.setAppId(resultJson.optString("appid"));
			myModel.setPrepayId(resultJson.optString("prepayid"));
			myModel.setNonceStr(resultJson.optString("noncestr"));
			myModel.setSign(resultJson.optString("sign"));
			myModel.setTimeStamp(resultJson.optString("timestamp"));
			myModel.setPartenerId(resultJson.optString("partnerid"));

		} catch (Exception ex) {
			Ln.e("Error  Parse JsonGetWeixinPay "+ex.getMessage());
			myModel = null;
		}
		return myModel;
	}

	/**
	 * Missing keys fall back to the opt defaults of 0, false or an empty string; adName,
	 * BannerName and Position are set only when present, so otherwise the model keeps its earlier
	 * values.
	 */
	void parseAdModel(JSONObject adjson, MainPageAdModel model) {
		model.setPhotoUrl(adjson.optString("ImageUrl"));
		model.setLinkUrl(adjson.optString("LinkUrl"));
		model.setIsEnable(adjson.optBoolean("IsEnable"));
		model.setType(adjson
				.optInt("Type"));
		model.setProductID(adjson
				.optInt("GroupProductId"));
		model.setCatID(adjson.optInt("CategoryId"));
		model.setTagIDs(adjson
				.optString("TagStr"));
		
		if(adjson.has("adName"))
			model.setAdName(adjson
					.optString("adName"));
		if(adjson.has("BannerName"))
			model.setBannerName(adjson
					.optString("BannerName"));
		if(adjson.has("Position"))
			model.setPosition(adjson
					.optString("Position"));
		model.setIsTravel(adjson.optInt("IsTravelProduct"));

	}
}
