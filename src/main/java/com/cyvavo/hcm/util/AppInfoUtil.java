/*
 * Reads the app's own versionCode from the PackageManager.
 */
package com.cyvavo.hcm.util;

import android.content.Context;

/**
 * Package info helpers.
 */
public class AppInfoUtil {

	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Any failure, such as NameNotFoundException, gives 0 instead of an exception.
			return 0;
		}
	}
}
