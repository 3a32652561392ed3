/*
 * Tells whether external storage is mounted and can be read and written.
 */
package com.cyvavo.hcm.util;

import android.os.Environment;

/**
 * External storage helpers.
 */
public class SdCardUtil {

	public static boolean sdCardEnabled() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
