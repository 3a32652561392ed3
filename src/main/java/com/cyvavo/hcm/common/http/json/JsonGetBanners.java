/*
 * Parses a banner reply into an AdsListModel and puts every Result entry into the banner list
 * without sorting by position. A bad entry is logged and skipped. An unparseable body or a missing
 * Result array returns null.
 */
package com.cyvavo.hcm.common.http.json;

import com.cyvavo.hcm.Main.Model.AdsListModel;
import com.cyvavo.hcm.Main.Model.MainPageAdModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析获取横幅广告的接口回来的数据
 * 
 */
public class JsonGetBanners implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) {

		Ln.e("Start  Parse JsonGetBanners ");
		AdsListModel myModel = new AdsListModel();
		try {
			JSONObject jsonObject = new JSONObject(strNeedParse);
			myModel.setCode(jsonObject.optInt("Code"));
			myModel.setTotalCout(jsonObject.optInt("TotalCount"));
			myModel.setMessageInfo(jsonObject.optString("MessageInfo"));
			JSONArray jsonArray = jsonObject.optJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject pjson = jsonArray.getJSONObject(i);
					MainPageAdModel model = new MainPageAdModel();
					// Adding the model first means it reaches the list even if filling it fails
					// partway.
					myModel.getBanners().add(model);
					parseAdModel(pjson, model);
				} catch (Exception e1) {
					// Entries that are not JSON objects throw at getJSONObject and are skipped,
					// with no model added.
					Ln.e("Error  Parse  JsonGetBanners paretmit index: " + i + e1.getMessage());
				}
			}
			return myModel;

		} catch (Exception ex) {

			Ln.e("Error  Parse  JsonGetBanners " + ex.getMessage());
			return myModel = null;
		}

	}

	/**
	 * Same field mapping as the ad parser, except that Keyword is checked before Position. The
	 * has-guards keep the model defaults for absent optional keys.
	 */
	private void parseAdModel(JSONObject adjson, MainPageAdModel model) {

		model.setPhotoUrl(adjson.optString("ImageUrl"));
		model.setLinkUrl(adjson.optString("LinkUrl"));
		model.setIsEnable(adjson.optBoolean("IsEnable"));

		model.setType(adjson.optInt("Type"));
		model.setProductID(adjson.optInt("GroupProductId"));
		model.setCatID(adjson.optInt("CategoryId"));
		model.setTagIDs(adjson.optString("TagStr"));
		if (adjson.has("adName")) {
			model.setAdName(adjson.optString("adName"));
		}
		if (adjson.has("BannerName")) {
			model.setBannerName(adjson.optString("BannerName"));
		}
		if (adjson.has("Keyword")) {
			model.setKeyword(adjson.optString("Keyword"));
		}
		if (adjson.has("Position")) {
			model.setPosition(adjson.optString("Position"));
		}
		model.setIsTravel(adjson.optInt("IsTravelProduct"));
	}

}
