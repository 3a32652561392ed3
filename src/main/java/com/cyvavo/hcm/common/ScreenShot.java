/*
 * Renders a ScrollView's whole content, not just its visible part, into an opaque RGB_565 bitmap
 * on a white background, and writes a bitmap as a PNG file under a time-stamped name in the image
 * folder.
 */
package com.cyvavo.hcm.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Screenshot of a ScrollView's whole content.
 */
public class ScreenShot {

	public static Bitmap getBitmapByView(ScrollView scrollView) {
		// The content height is the sum of the children's laid-out heights; before layout it is 0.
		int h = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
		}
		// Both sides are raised to at least 1 because Bitmap.createBitmap throws
		// IllegalArgumentException for a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(scrollView.getWidth(), 1), Math.max(h, 1),
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// RGB_565 keeps no alpha, so transparent parts of the view would come out black without
		// this white fill.
		canvas.drawColor(Color.WHITE);
		scrollView.draw(canvas);
		return bitmap;
	}

	/** Writes the bitmap as PNG into GlobalStatic.IMG_SAVE_STORE and returns the file. */
	public static File saveBitmap(Bitmap bitmap) throws IOException {
		File dir = new File(GlobalStatic.IMG_SAVE_STORE);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(dir, "hcm_" + System.currentTimeMillis() + ".png");
		// If the compress fails, the finally block still closes the stream, and the IOException
		// from close propagates.
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}
}
