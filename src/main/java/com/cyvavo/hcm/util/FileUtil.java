package com.cyvavo.hcm.util;

import android.os.Environment;

import java.io.File;

/**
 * Storage root of the app.
 */
public class FileUtil {

	/** The app's folder on external storage, without a trailing separator. */
	public static String getDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "hcm";
	}
}
