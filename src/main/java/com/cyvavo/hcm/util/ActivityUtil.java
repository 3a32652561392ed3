/*
 * Starts screens with an Intent that carries at most one extra (a string, an int, or a
 * Serializable bean under GlobalStatic.BEAN), and opens the photo gallery with its URL list and
 * start index. Also reports the app's per-process memory class.
 */
package com.cyvavo.hcm.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.cyvavo.hcm.Group.Activity.DetailPagePhotos1;
import com.cyvavo.hcm.Group.Model.PicListBean;
import com.cyvavo.hcm.common.GlobalStatic;

import java.io.Serializable;
import java.util.List;

/**
 * Activity navigation helpers.
 */
public class ActivityUtil {

	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void startActivity(Context context, Class<?> cls, String key, String value) {
		context.startActivity(new Intent(context, cls).putExtra(key, value));
	}

	public static void startActivity(Context context, Class<?> cls, String key, int value) {
		context.startActivity(new Intent(context, cls).putExtra(key, value));
	}

	/** The bean travels under GlobalStatic.BEAN ("_bean"). */
	public static void startActivity(Context context, Class<?> cls, Serializable bean) {
		context.startActivity(new Intent(context, cls).putExtra(GlobalStatic.BEAN, bean));
	}

	/** Memory class of the app in MB. */
	public static int getAppSize(Context context) {
		// ActivityManager.getMemoryClass is the heap limit per app in megabytes, for example 128
		// on a device that allows 128 MB.
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	}

	/** Opens the zoomable gallery at position. */
	public static void GotoGesturePhontos(Context context, int position, List<String> picUrls) {
		// The URL list is wrapped in a PicListBean and travels as the "pic" extra. The index to
		// show first travels as "curPos".
		PicListBean model = new PicListBean();
		model.setPicURLs(picUrls);
		context.startActivity(new Intent(context, DetailPagePhotos1.class)
				.putExtra("pic", model).putExtra("curPos", position));
	}
}
