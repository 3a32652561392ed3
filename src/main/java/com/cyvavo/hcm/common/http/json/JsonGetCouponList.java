/*
 * Parses a coupon-list reply into a GetCouponListModel. It reads the header fields, then builds
 * one GetCouponModel per Result item by copying field by field, including refund details and a
 * notice flag and text taken from IsInform and InformContent. The list is attached only after all
 * items are read.
 */
package com.cyvavo.hcm.common.http.json;

import com.cyvavo.hcm.AppException;
import com.cyvavo.hcm.My.Model.GetCouponListModel;
import com.cyvavo.hcm.My.Model.GetCouponModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonGetCouponList implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) throws AppException {
		Ln.e("Start  Parse JsonCouponList");
		GetCouponListModel myModel = new GetCouponListModel();
		try {
			JSONObject jsonObject = new JSONObject(strNeedParse);
			myModel.setCode(jsonObject.optInt("Code"));
			myModel.setTotalCout(jsonObject.optInt("TotalCount"));
			myModel.setMessageInfo(jsonObject.optString("MessageInfo"));
			JSONArray jsonArray = jsonObject.optJSONArray("Result");

			List<GetCouponModel> ls = new ArrayList<GetCouponModel>();
			// If Result is missing, length() throws and the outer catch returns the model without
			// a list.
			for (int i = 0; i < jsonArray.length(); i++) {
				GetCouponModel model = new GetCouponModel();
				// Each model is added before its fields are read. A non-object item throws at
				// getJSONObject, outside the inner try, which abandons the whole loop and leaves
				// the list unset.
				ls.add(model);
				JSONObject pjson = jsonArray.getJSONObject(i);
				try {
					model.setGroupProductId(pjson.optInt("GroupProductId"));
					model.setDetailsId(pjson.optString("DetailsId"));
					model.setGroupName(pjson.optString("GroupName"));
					model.setCouponCode(pjson.optString("CouponCode"));
					model.setMsgPwd(pjson.optString("MsgPwd"));
					model.setOrderDt(pjson.optString("OrderDt"));
					model.setExpireDt(pjson.optString("ExpireDt"));
					model.setOrderCode(pjson.optString("OrderCode"));
					model.setPhoto(pjson.optString("Photo"));

					model.setRefundDate(pjson.optString("RefundDt"));
					model.setIsShowCancelRefund(pjson.optBoolean("IsShowCancelRefund"));
					model.setRefundMessage(pjson.optString("RefundMessage"));
					model.setCouponState(pjson.optString("CouponState"));
					model.setCouponUsedDt(pjson.optString("CouponUsedDt"));
					model.setAllowRefund(pjson.optBoolean("AllowRefund"));
					model.setIsShowToast(pjson.optBoolean("IsInform"));
					model.setToastContent(pjson.optString("InformContent"));
				} catch (Exception e1) {
					// The inner catch logs the item index and raw JSON and keeps any fields
					// already set.
					Ln.e("Error Parse JsonGetRecommendProduct index::::  " + i + ":::" + pjson.toString());
				}
			}
			myModel.setList(ls);
			return myModel;

		} catch (Exception e1) {
			Ln.e("Error parse JsonCouponList" + e1.getMessage());
		}
		return myModel;
	}

}
