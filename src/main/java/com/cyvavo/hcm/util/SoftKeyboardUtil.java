/*
 * Shows or hides the soft keyboard for the view that currently has focus in the Activity given to
 * the constructor.
 */
package com.cyvavo.hcm.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for the focused view of an Activity.
 */
public class SoftKeyboardUtil {

	private Context mContext;

	public SoftKeyboardUtil(Context context) {
		mContext = context;
	}

	private View focus() {
		// A Context that is not an Activity has no focused view, so both public methods then do
		// nothing.
		return mContext instanceof Activity ? ((Activity) mContext).getCurrentFocus() : null;
	}

	private InputMethodManager imm() {
		return (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void HideSoftKeyboard() {
		View v = focus();
		if (v != null) {
			// The keyboard is closed through the window token of the focused view. Flags 0 means
			// the hide is unconditional.
			imm().hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	public void ShowSoftKeyboard(int flags) {
		View v = focus();
		if (v != null) {
			imm().showSoftInput(v, flags);
		}
	}
}
