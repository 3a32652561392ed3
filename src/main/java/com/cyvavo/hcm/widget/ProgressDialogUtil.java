/*
 * Keeps at most one loading dialog open in a static field: each show() cancels the previous dialog
 * first.
 */
package com.cyvavo.hcm.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.cyvavo.hcm.BaseHelper.UnitHelper;

/**
 * The one shared progress dialog of common.http.HttpResponse.
 */
public class ProgressDialogUtil {

	private static ProgressDialog dialog;

	public static void show(Context context) {
		// Cancelling first means a second show() never leaves an older dialog open without a
		// reference to it.
		cancel();
		dialog = UnitHelper.GetLoadingProgressDialog(context);
		dialog.show();
	}

	public static void cancel() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		// The reference is cleared even when the dialog was already hidden, so no finished
		// Activity's dialog is kept.
		dialog = null;
	}
}
