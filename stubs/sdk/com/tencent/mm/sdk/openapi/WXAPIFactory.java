// Stand-in for the WeChat SDK's WXAPIFactory (app link and billing; no WeChat app here). registerApp is
// remembered; sendReq records the request, and a pay request ends unpaid (result code -2, the SDK's
// ERR_USER_CANCEL). Only a test's own call to setPaidForTests(true) makes pay requests end paid (code 0).
// As the WeChat app does, the result goes back by starting the app's <package>.wxapi.WXPayEntryActivity,
// whose handleIntent hands it to the activity's IWXAPIEventHandler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static String registeredAppId;
	private static BaseReq lastReq;
	private static Integer lastPayResult;
	private static boolean paidForTests;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				synchronized (WXAPIFactory.class) {
					registeredAppId = appId;
				}
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				synchronized (WXAPIFactory.class) {
					lastReq = req;
					if (req instanceof PayReq)
						lastPayResult = paidForTests ? 0 : -2;
				}
				if (req instanceof PayReq)
					context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX)
							.putExtra("_wxapi_baseresp_errcode", (int) getLastPayResult()));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				final int type = intent.getIntExtra("_wxapi_command_type", 0);
				if (type == 0)
					return false;
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
				handler.onResp(resp);
				return true;
			}
		};
	}

	/** For tests only: whether later pay requests end paid. */
	public static synchronized void setPaidForTests(boolean paid) {
		paidForTests = paid;
	}

	public static synchronized String getRegisteredAppId() {
		return registeredAppId;
	}

	public static synchronized BaseReq getLastReq() {
		return lastReq;
	}

	/** The result code of the last pay request: 0 paid, -2 not paid; null before any. */
	public static synchronized Integer getLastPayResult() {
		return lastPayResult;
	}
}
