/*
 * Turns the home-page advertisement reply into one AdsListModel. Header fields are read first.
 * Each Result entry is then routed by its Position value into the top, middle or bottom list, and
 * that section's title is stored. Each list item becomes a MainPageAdModel filled by parseAdModel.
 * A bad entry is logged and skipped while the other entries continue. A failure outside the
 * entries, such as an unparseable body or a missing Result array, makes the whole call return
 * null.
 */
package com.cyvavo.hcm.common.http.json;

import android.text.TextUtils;

import com.cyvavo.hcm.Main.Model.AdsListModel;
import com.cyvavo.hcm.Main.Model.MainPageAdModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析获取广告的接口回来的数据
 * 
 */
public class JsonGetAds implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) {

		Ln.e("Start  Parse JsonGe Ads ");
		AdsListModel myModel = new AdsListModel();
		try {
			JSONObject jsonObject = new JSONObject(strNeedParse);
			myModel.setCode(jsonObject.optInt("Code"));
			myModel.setTotalCout(jsonObject.optInt("TotalCount"));
			myModel.setMessageInfo(jsonObject.optString("MessageInfo"));

			JSONArray jsonArray = jsonObject.optJSONArray("Result");

			// A missing Result makes optJSONArray return null, so length() throws and the outer
			// catch returns null.
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject pjson = jsonArray.getJSONObject(i);
					String poString = pjson.optString("Position");

					// Position values other than top, middle or bottom are ignored.
					if (poString.equals("top")) {
						String promotionTitle = pjson.optString("PromotionTitle");
						myModel.setTopPromotionTitle(promotionTitle);
						JSONArray jsonAdArray = pjson.optJSONArray("List");
						for (int j = 0; j < jsonAdArray.length(); j++) {
							MainPageAdModel model = new MainPageAdModel();
							// The model is added before getJSONObject runs. A non-object item
							// therefore leaves an empty model in the list, and the entry-level
							// catch ends this section.
							myModel.getTopAds().add(model);
							JSONObject padjson = jsonAdArray.getJSONObject(j);
							parseAdModel(padjson, model);

						}

					} else if (poString.equals("middle")) {
						String promotionTitle = pjson.optString("PromotionTitle");
						myModel.setMiddlePromotionTitle(promotionTitle);
						JSONArray jsonAdArray = pjson.optJSONArray("List");

						for (int j = 0; j < jsonAdArray.length(); j++) {
							MainPageAdModel model = new MainPageAdModel();
							myModel.getMiddleAds().add(model);
							JSONObject padjson = jsonAdArray.getJSONObject(j);
							parseAdModel(padjson, model);

						}
					} else if (poString.equals("bottom")) {
						String promotionTitle = pjson.optString("PromotionTitle");
						// optString turns a JSON null into the text null, hence the second check;
						// both cases fall back to a fixed default title.
						if (TextUtils.isEmpty(promotionTitle) || promotionTitle.equals("null")) {
							promotionTitle = "精选商家";
						}

						myModel.setBottomPromotionTitle(promotionTitle);
						JSONArray jsonAdArray = pjson.optJSONArray("List");

						for (int j = 0; j < jsonAdArray.length(); j++) {
							MainPageAdModel model = new MainPageAdModel();
							myModel.getBottomAds().add(model);
							JSONObject padjson = jsonAdArray.getJSONObject(j);
							parseAdModel(padjson, model);

						}
					}
				} catch (Exception e1) {
					Ln.e("Error  Parse  JsonGet Ads paretmit index: " + i + e1.getMessage());
				}
			}

			Ln.e("   Parse  JsonGet Ads paretmit index: " + myModel.getTopAds().size() + "Bottom:::" + myModel.getBottomAds().size() + "SMiddle: " + myModel.getMiddleAds().size());
			return myModel;

		} catch (Exception ex) {

			Ln.e("Error  Parse  JsonGetStartupAds " + ex.getMessage());
			return myModel = null;
		}

	}

	/**
	 * Copies one ad entry's fields. The optional names are set only when their key is present, so
	 * an absent key keeps the model's default instead of an empty string.
	 */
	void parseAdModel(JSONObject adjson, MainPageAdModel model) {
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
		if (adjson.has("Position")) {
			model.setPosition(adjson.optString("Position"));
		}
		if (adjson.has("Keyword")) {
			model.setKeyword(adjson.optString("Keyword"));
		}

		model.setIsTravel(adjson.optInt("IsTravelProduct"));
	}

}
