/*
 * Offers two ways to show a short message: makeText builds a ToastDialog with a fixed 3000 value,
 * while makeText1 inflates toast_layout into a centred system Toast and shows it. Each comes with
 * a string and a string-resource overload.
 */
package com.cyvavo.hcm.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.ToastDialog;

public class UToast {

	public static int UToast_SHORT = Toast.LENGTH_SHORT;
	public static int UToast_LONG = Toast.LENGTH_LONG;

	public static void makeText(Context context, String text, int duration) {
		try {

			// The duration argument is not passed on; the dialog always gets 3000 and false, and
			// the created object is not kept.
			ToastDialog toastDialog = new ToastDialog(context, text, 3000,
					false);
		} catch (Exception e) {
			Ln.e("我的弹出对话框失败：" + e.getMessage());
		}
	}

	/**
	 * Same as the string overload, except that a failure, such as an unknown resource id, is
	 * dropped without logging.
	 */
	public static void makeText(Context context, int res, int duration) {
		try {
			ToastDialog toastDialog = new ToastDialog(context, context
					.getResources().getString(res), 3000, false);
		} catch (Exception e) {

		}
	}

	public static void makeText1(Context context, CharSequence text,
			int duration) {

		// 自定义一个布局
		View view = LayoutInflater.from(context).inflate(R.layout.toast_layout,
				null);
		// 设置要显示的内容
		TextView tvTip = (TextView) view.findViewById(R.id.tv_toast_tip);
		tvTip.setText(text);

		// 实例化Toast
		Toast toast = new Toast(context);

		// 设置toast的显示时间长度，Toast中有默认的常量：Toast.LENGTH_SHORT、Toast.LENGTH_LONG
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(view);
		// The duration goes straight to Toast.setDuration, which takes LENGTH_SHORT or
		// LENGTH_LONG; the toast is shown here and not returned.
		toast.show(); // 显示toast
	}

	public static void makeText1(Context context, int res, int duration) {

		// 自定义一个布局
		View view = LayoutInflater.from(context).inflate(R.layout.toast_layout,
				null);

		// 设置要显示的内容
		TextView tvTip = (TextView) view.findViewById(R.id.tv_toast_tip);
		tvTip.setText(context.getResources().getString(res));

		// 实例化Toast
		Toast toast = new Toast(context);

		// 设置toast的显示时间长度，Toast中有默认的常量：Toast.LENGTH_SHORT、Toast.LENGTH_LONG
		toast.setDuration(duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(view);
		toast.show(); // 显示toast
	}

}
