package com.cyvavo.hcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 *BroadcastReceiver that registers the app with WeChat when it receives a broadcast.
 * **/
public class AppRegister extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intend) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp("");
	}
	
}
