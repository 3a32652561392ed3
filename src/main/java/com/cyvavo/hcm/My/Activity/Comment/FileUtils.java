package com.cyvavo.hcm.My.Activity.Comment;

import android.graphics.Bitmap;

import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.util.Ln;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Temporary copies of the comment screen's picked pictures, in a folder of GlobalStatic.TEMP_DIR.
 */
public class FileUtils {

	private static final String SDPATH = GlobalStatic.TEMP_DIR + "comment" + File.separator;

	/**
	 * Writes bm as JPEG to SDPATH/picName.JPEG; a failure is only logged.
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			File dir = new File(SDPATH);
			if (!dir.exists())
				dir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dir, picName + ".JPEG"));
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			Ln.e("保存图片失败：" + e.getMessage());
		}
	}

	/**
	 * Deletes the files in SDPATH.
	 */
	public static void deleteDir() {
		File[] files = new File(SDPATH).listFiles();
		if (files == null)
			return;
		for (File file : files) {
			file.delete();
		}
	}
}
