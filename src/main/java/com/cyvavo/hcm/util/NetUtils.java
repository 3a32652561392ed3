package com.cyvavo.hcm.util;

import android.content.Context;

import com.cyvavo.hcm.BaseHelper.UnitHelper;

/**
 * Network helpers.
 */
public class NetUtils {

	/** When offline, tells the user and returns true; otherwise false. */
	public static boolean showNetworkError(Context context) {
		if (UnitHelper.CheckNetWork(context)) {
			return false;
		}
		UToast.makeText(context, "网络无法连接,请检查网络设置!", UToast.UToast_SHORT);
		return true;
	}
}
