package com.cyvavo.hcm.widget.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture, fitted in the view, can be zoomed about the view's centre. A zoomed
 * picture reports whether it can still be panned sideways, so a pager lets it take the drag first.
 */
public class ImageViewTouch extends ImageView {

	private float mScale = 1f;

	public ImageViewTouch(Context context) {
		super(context);
	}

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * True when the zoomed picture still reaches past the view on the side a drag by direction
	 * (positive: finger to the right) would bring in.
	 */
	public boolean canScroll(int direction) {
		Drawable d = getDrawable();
		if (mScale <= 1f || d == null)
			return false;
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getImageMatrix().mapRect(rect);
		return direction > 0 ? rect.left < 0 : rect.right > getWidth();
	}

	/**
	 * Shows the picture fitted in the view and zoomed by scale. The change is immediate; durationMs
	 * is not animated.
	 */
	public void zoomTo(float scale, float durationMs) {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || getHeight() == 0)
			return;
		Matrix matrix = new Matrix();
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
		mScale = scale;
	}
}
