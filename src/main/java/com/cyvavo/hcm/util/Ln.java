package com.cyvavo.hcm.util;

import android.util.Log;

/**
 * Logging wrapper over android.util.Log with a default tag; DEBUG turns it off.
 */
public class Ln {

	/**
	 * The flag is public and mutable, so setting it to false at runtime silences every method
	 * below.
	 */
	public static boolean DEBUG = true;
	private static final String TAG = "HCM";

	public static void v(String msg) {
		// String.valueOf turns a null message into the text "null", so Log never receives null.
		if (DEBUG) Log.v(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG) Log.d(tag, String.valueOf(msg));
	}

	public static void i(String msg) {
		if (DEBUG) Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		if (DEBUG) Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	/**
	 * This overload takes an Object, so any value can be logged through String.valueOf.
	 */
	public static void e(String tag, Object msg) {
		if (DEBUG) Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (DEBUG) Log.e(tag, String.valueOf(msg), tr);
	}
}
