/*
 * Background service that, once created, initializes JPush and tags this device with the single
 * tag from UnitHelper.
 */
package com.cyvavo.hcm.Receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

import com.cyvavo.hcm.BaseHelper.UnitHelper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 系统服务
 */
public class BootService extends Service {

	public BootService (){

	}
	@Override
	public void onCreate() {
		super.onCreate();

		// 后台调用一次jpush alias+tag set
		Set<String> tagSet = new LinkedHashSet<String>();
		tagSet.add(UnitHelper.GetJPushTag(this));
		JPushInterface.init(getApplicationContext());
		// The alias is null, so only the one-element tag set is sent; init above has to run before
		// this call.
		JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind; the service is only started.
		return null;
	}

}
