package com.cyvavo.hcm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvavo.hcm.Main.Activity.UserOrderSucceedActivity;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.util.UToast;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's answer to the pay request of UserOrderEnoughPayActivity.GetWeixinPay (the WeChat SDK starts
 * <package>.wxapi.WXPayEntryActivity). Paid (code 0) opens the result screen of GlobalStatic.WeixinOrderCode as the
 * Alipay handler does for its order; otherwise a Toast says the payment did not go through (a Toast, not the
 * ToastDialog popup: this screen closes at once). Then it finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		api.handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0) {
				Intent intent = new Intent(this, UserOrderSucceedActivity.class);
				intent.putExtra("FromZhifubao", true);
				intent.putExtra("OrderCode", GlobalStatic.WeixinOrderCode);
				startActivity(intent);
			} else {
				UToast.makeText1(this, "微信支付未完成(" + resp.errCode + ")", UToast.UToast_SHORT);
			}
		}
	}
}
