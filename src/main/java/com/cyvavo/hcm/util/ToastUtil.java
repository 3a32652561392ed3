/*
 * Shows a message through UToast.makeText with the application instance as context, so callers
 * need none.
 */
package com.cyvavo.hcm.util;

import com.cyvavo.hcm.Main.HCMApplication;

public class ToastUtil {

	public static void show(String msg) {
		UToast.makeText(HCMApplication.mInstance, msg, UToast.UToast_SHORT);
	}

	public static void show(String msg, int time) {
		UToast.makeText(HCMApplication.mInstance, msg, time);
	}
}
