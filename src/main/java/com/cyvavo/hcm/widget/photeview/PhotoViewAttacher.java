/*
 * Drives an ImageView's matrix from touch gestures. A base matrix fits the drawable centred in the
 * padded view, and a second matrix collects the user's zoom and pan. The image is drawn with the
 * base first, then the user's changes. Pinch and double tap scale the second matrix, and drags
 * translate it. After each gesture the picture is pushed back so it leaves no gap at an edge, or
 * is centred when smaller than the view. A layout change of size refits the picture and drops the
 * zoom.
 */
package com.cyvavo.hcm.widget.photeview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.cyvavo.hcm.Group.Model.PhotoModule;

/**
 * Makes a plain ImageView zoomable: the picture is fitted in the view, then pinch and double tap
 * zoom it (1x to 3x), a drag pans it inside its bounds, and a single tap is reported on the photo
 * (relative position 0..1) or, outside it, on the view. While the picture is panned, the parent
 * pager gets the drag only once an edge is reached. cleanup() releases the view.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private ImageView mImageView;
	private PhotoModule mPhotoModule;
	/**
	 * Maps the drawable's intrinsic rectangle onto the padded view, fitted and centred. It stays
	 * identity while the view or drawable has no size.
	 */
	private final Matrix mBaseMatrix = new Matrix();
	/**
	 * The user's zoom and pan, on top of the fit. Its scale value is the zoom level, where 1 means
	 * fitted.
	 */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Scratch result of the base then the user's matrix, reused for drawing and for
	 * getDisplayRect.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	/**
	 * Scratch array for reading matrix values without allocating.
	 */
	private final float[] mValues = new float[9];
	/**
	 * View size minus padding, as measured by the last update(). onGlobalLayout compares against
	 * it.
	 */
	private int mViewWidth, mViewHeight;
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleDetector;
	private OnMatrixChangedListener mMatrixChangeListener;
	private OnPhotoTapListener mPhotoTapListener;
	private OnViewTapListener mViewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						// The factor is clamped so the total zoom stays between 1 and MAX_SCALE.
						// For example, at zoom 2.5 a factor of 1.5 becomes min(1.5, 3/2.5 = 1.2),
						// which ends at exactly 3.
						factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
						mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						checkAndDisplayMatrix();
						return true;
					}
				});
		mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// During a pinch, the focal point's movement would also arrive here as a scroll,
				// so it is ignored.
				if (mImageView == null || mScaleDetector.isInProgress())
					return false;
				// Scroll distances are old position minus new, so they are negated to move the
				// picture with the finger.
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndDisplayMatrix();
				// At the edge the drag goes to the pager (e.g. to turn the page).
				RectF rect = getDisplayRect();
				ViewParent parent = mImageView.getParent();
				// distanceX < 0 is a finger moving right. If the picture's left edge is already
				// inside the view, nothing is left to pan that way, so the parent may intercept
				// again.
				if (rect != null && parent != null
						&& ((distanceX < 0 && rect.left >= 0) || (distanceX > 0 && rect.right <= mViewWidth)))
					parent.requestDisallowInterceptTouchEvent(false);
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1.01 margin absorbs float error, so a zoom that is almost 1 still counts as
				// fitted and zooms in to 2.
				float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
				// The factor is relative to the current zoom. For example, from 2.4 back to 1 the
				// factor is 1/2.4.
				float factor = target / getScale();
				mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
				checkAndDisplayMatrix();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mImageView == null)
					return false;
				RectF rect = getDisplayRect();
				if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					// The tap is given as a fraction of the displayed picture. On a rectangle from
					// left 100, width 400, a tap at x 300 gives 0.5.
					mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
				} else if (mViewTapListener != null) {
					mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
				}
				return true;
			}
		});
		// At construction the view is often not laid out yet, so the base stays identity until
		// onGlobalLayout sees a real size and calls this again.
		update();
	}

	/**
	 * The photo shown in the view.
	 */
	public void setPhotoModule(PhotoModule photoModule) {
		mPhotoModule = photoModule;
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		mMatrixChangeListener = listener;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		mPhotoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	/**
	 * Fits the current drawable in the view again at scale 1 (e.g. after the picture loaded).
	 */
	public void update() {
		if (mImageView == null)
			return;
		mImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mViewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		mViewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		Drawable d = mImageView.getDrawable();
		// Both matrices are reset, so every refit also throws away the user's zoom and pan.
		mSuppMatrix.reset();
		mBaseMatrix.reset();
		// Sizes of 0 (no layout yet, or a drawable without intrinsic size) would make
		// setRectToRect meaningless, so the base is left as identity.
		if (d != null && mViewWidth > 0 && mViewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, mViewWidth, mViewHeight), Matrix.ScaleToFit.CENTER);
		}
		displayMatrix();
	}

	/**
	 * Detaches from the view: its touches and layout changes are no longer handled.
	 */
	public void cleanup() {
		if (mImageView == null)
			return;
		mImageView.setOnTouchListener(null);
		ViewTreeObserver observer = mImageView.getViewTreeObserver();
		// Removing a listener from a ViewTreeObserver that is no longer alive throws
		// IllegalStateException.
		if (observer.isAlive())
			observer.removeGlobalOnLayoutListener(this);
		// With the view cleared, every other method returns early from now on.
		mImageView = null;
		mMatrixChangeListener = null;
		mPhotoTapListener = null;
		mViewTapListener = null;
	}

	@Override
	public void onGlobalLayout() {
		// The fit is redone only when the padded size really changed, because update() resets the
		// user's zoom.
		if (mImageView != null && (mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight() != mViewWidth
				|| mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom() != mViewHeight))
			update();
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (mImageView == null || mImageView.getDrawable() == null)
			return false;
		// At touch-down the parent pager is kept from intercepting. onScroll hands the drag back
		// once an edge is reached.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && v.getParent() != null)
			v.getParent().requestDisallowInterceptTouchEvent(true);
		// The scale detector runs first, so isInProgress is already current when the gesture
		// detector reaches onScroll.
		mScaleDetector.onTouchEvent(ev);
		mGestureDetector.onTouchEvent(ev);
		return true;
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		// Reading MSCALE_X works as the zoom only because this matrix is only ever scaled and
		// translated, never rotated.
		return mValues[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		Drawable d = mImageView == null ? null : mImageView.getDrawable();
		if (d == null)
			return null;
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mDrawMatrix.mapRect(rect);
		return rect;
	}

	/**
	 * Keeps the picture centred where it is smaller than the view and without gaps where larger.
	 */
	private void checkAndDisplayMatrix() {
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = 0, dy = 0;
			// Picture narrower than the view: it is centred. Picture wider: a gap on either side
			// is closed. For example, with a view width of 1000, a 600-wide rectangle at left 50
			// moves by (1000 − 600) / 2 − 50 = 150.
			if (rect.width() <= mViewWidth)
				dx = (mViewWidth - rect.width()) / 2 - rect.left;
			else if (rect.left > 0)
				dx = -rect.left;
			else if (rect.right < mViewWidth)
				dx = mViewWidth - rect.right;
			if (rect.height() <= mViewHeight)
				dy = (mViewHeight - rect.height()) / 2 - rect.top;
			else if (rect.top > 0)
				dy = -rect.top;
			else if (rect.bottom < mViewHeight)
				dy = mViewHeight - rect.bottom;
			// The correction goes into the user's matrix, so later gestures start from the
			// corrected position.
			mSuppMatrix.postTranslate(dx, dy);
		}
		displayMatrix();
	}

	private void displayMatrix() {
		if (mImageView == null)
			return;
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mImageView.setImageMatrix(mDrawMatrix);
		// The listener gets the picture's displayed rectangle after every change of matrix,
		// including a refit.
		if (mMatrixChangeListener != null) {
			RectF rect = getDisplayRect();
			if (rect != null)
				mMatrixChangeListener.onMatrixChanged(rect);
		}
	}
}
