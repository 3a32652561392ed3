/*
 * Pages through zoomable images and passes page events to one optional OnPageSelectedListener.
 * canScroll lets an ImageViewTouch child decide whether a horizontal drag pans the image instead
 * of turning the page. A page-change listener installed at construction forwards selections. When
 * the scroll state reaches 2 on a new item, it finds the view tagged VIEW_PAGER_OBJECT_TAG plus
 * that index and zooms it back to scale 1.0, so pages must carry those tags to be reset. Touches
 * also feed a gesture detector whose fling handler reports previousPosition + 1.
 */
package com.cyvavo.hcm.widget;

import android.content.Context;
import android.support.v4.view.LazyViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.widget.imagezoom.ImageViewTouch;

public class PhotoViewPager extends LazyViewPager {

	private static final String TAG = "ImageViewTouchViewPager";
	public static final String VIEW_PAGER_OBJECT_TAG = "image#";
	/**
	 * Index of the last page whose zoom was reset. It changes only in the settle handler, so fling
	 * reports are based on it.
	 */
	private int previousPosition;
	private GestureDetector gestureScanner;
	private float distance = 0;
	private float Y_down = 0;
	private Context context;
	private OnPageSelectedListener mOnPageEdgeListener = null;

	public interface OnPageSelectedListener {
		public void onPageChange(int position);

		public void onPageSelected(int position);
	}

	public PhotoViewPager(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

		if (v instanceof ImageViewTouch) {
			// Delegates to the image so that a zoomed image can consume the drag. Other views get
			// the standard check.
			return ((ImageViewTouch) v).canScroll(dx);
		} else {
			return super.canScroll(v, checkV, dx, x, y);
		}
	}

	private void init() {
		previousPosition = getCurrentItem();
		gestureScanner = new GestureDetector(context, new MySimpleGesture());
		
		this.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (mOnPageEdgeListener != null)
					mOnPageEdgeListener.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// once the pager settles on a new page, reset the zoom of the image shown there
				if (state == 2 && previousPosition != getCurrentItem()) {
						try {
						ImageViewTouch imageViewTouch = (ImageViewTouch) findViewWithTag(VIEW_PAGER_OBJECT_TAG + getCurrentItem());
						// Recorded before the null check, so a page without a tagged view is not
						// looked up again until the item changes.
						previousPosition = getCurrentItem();
						if (imageViewTouch != null) {
							// Scale 1.0 with a duration argument of 300.
							imageViewTouch.zoomTo(1.0f, 300f);
						    
						}
						} catch (ClassCastException e) {
						   Ln.e(TAG, "This view pager should have only ImageViewTouch as a children.", e);
						}
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent ev) {
		gestureScanner.onTouchEvent(ev);
		// The detector only observes the event. The pager still handles it, and the superclass
		// result decides whether it is consumed.
		return super.onTouchEvent(ev);
	}

	public void setOnPageListener(OnPageSelectedListener onPageEdgeListener) {
		mOnPageEdgeListener = onPageEdgeListener;
	}

	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (mOnPageEdgeListener != null&&previousPosition>=0)
				mOnPageEdgeListener.onPageChange(previousPosition + 1);
			return super.onFling(e1, e2, velocityX, velocityY);
		}

	}

	private View getCurrentView() {
		return findViewWithTag(getCurrentItem());
	}

	private View getImageViewFromCurView(View curView) {
		return curView.findViewById(R.id.image);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		try {
			// An IllegalArgumentException from the superclass is swallowed and the touch is not
			// intercepted, so the child keeps receiving the gesture.
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}

	}

	public interface IOnTapListener {
		void onTap(int curPosition);
	}
}
