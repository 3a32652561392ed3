package com.cyvavo.hcm.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavo.hcm.R;

public class SystemUtils {

	/**
	 * These mirror Toast's own duration constants, so either can be passed as duration.
	 */
	public static int UToast_SHORT = Toast.LENGTH_SHORT;
	public static int UToast_LONG = Toast.LENGTH_LONG;

	/**
	 * Builds a centred toast with the custom toast_layout but does not show it. The caller must
	 * call show() on the result.
	 */
	public static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = new Toast(context);

		View view = LayoutInflater.from(context).inflate(R.layout.toast_layout,
				null);
		TextView tvTip = (TextView) view.findViewById(R.id.tv_toast_tip);
		tvTip.setText(text);
		toast.setDuration(duration);

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(view);

		toast.setView(view);

		return toast;
	}

	/**
	 * 获取当前手机SDK版本号
	 */
	public static int getAndroidSDKVersion() {
		int version = 0;
		try {
			// Integer.valueOf(int) boxes without parsing, so the result is always SDK_INT. The 0
			// is only the initial value.
			version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);

		} catch (NumberFormatException e) {
			e.printStackTrace();

		}
		return version;
	}

	/**
	 * <p>
	 * 1.5 (API Level 3)</p>
	 * is this device compatible with 1.5 cupcake apis
	 */
	public static boolean hasCupcake() {
		// Each check is true on its own API level and every later one. A level-16 device passes
		// hasJellyBeans and all lower checks but fails hasJellyBeans_MR1.
		return getAndroidSDKVersion() >= 3;
	}

	/**
	 * <p>
	 * 1.6 (API Level 4)</p>
	 * is this device compatible with 1.6 donut apis
	 */
	public static boolean hasDonut() {
		return getAndroidSDKVersion() >= 4;
	}

	/**
	 * <p>
	 * 2.2 (API Level 8)</p>
	 * is this device compatible with 2.2 froyo apis
	 */
	public static boolean hasFroyo() {
		return getAndroidSDKVersion() >= 8;
	}

	/**
	 * <p>
	 * 2.3 (API Level 9)</p>
	 * is this device compatible with 2.3 gingerbread apis
	 */
	public static boolean hasGingerbread() {
		return getAndroidSDKVersion() >= 9;
	}

	/**
	 * <p>
	 * 2.3.3 (API Level 10)</p>
	 * is this device compatible with 2.3.3 gingerbread MR1 apis
	 */
	public static boolean hasGingerbread_MR1() {
		return getAndroidSDKVersion() >= 10;
	}

	/**
	 * <p>
	 * 3.0 (API Level 11)</p>
	 * is this device compatible with 3.0 honeycomb apis
	 */
	public static boolean hasHoneycomb() {
		return getAndroidSDKVersion() >= 11;
	}

	/**
	 * <p>
	 * 3.2 (API Level 13)</p>
	 * is this device compatible with 3.2 honeycomb MR2 apis
	 */
	public static boolean hasHoneycomb_MR2() {
		return getAndroidSDKVersion() >= 13;
	}

	/**
	 * <p>
	 * 4.0 (API Level 14)</p>
	 * is this device compatible with 4.0 ice cream sandwich apis
	 */
	public static boolean hasIceCreamSandwich() {
		return getAndroidSDKVersion() >= 14;
	}

	/**
	 * <p>
	 * 4.1 (API Level 16)</p>
	 * is this device compatible with 4.1 jelly bean apis
	 */
	public static boolean hasJellyBeans() {
		return getAndroidSDKVersion() >= 16;
	}

	/**
	 * <p>
	 * 4.2 (API Level 17)</p>
	 * is this device compatible with 4.2 jelly bean MR1 apis
	 */
	public static boolean hasJellyBeans_MR1() {
		return getAndroidSDKVersion() >= 17;
	}

}
