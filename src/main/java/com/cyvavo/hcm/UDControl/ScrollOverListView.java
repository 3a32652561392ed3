package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The ListView inside a PullDownView. A downward drag that starts while the list is at its top is
 * not scrolled but reported to the owning PullDownView, which pulls its header out.
 */
public class ScrollOverListView extends ListView {

	PullDownView mParentView;
	/**
	 * Y where the list was at its top during the current drag, or -1 while no pull is running.
	 */
	private float mStartY = -1;
	private boolean mPulling;

	public ScrollOverListView(Context context) {
		super(context);
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullDownView getParentView() {
		return mParentView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = -1;
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mStartY < 0 && !canScrollVertically(-1))
				mStartY = ev.getY();
			if (mStartY >= 0 && mParentView != null) {
				float distance = ev.getY() - mStartY;
				if (distance > 0 && mParentView.onPull(distance)) {
					if (!mPulling) {
						// The list stops tracking this gesture so no row stays pressed.
						mPulling = true;
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
					}
					return true;
				}
				if (mPulling) {
					mParentView.onPull(0);
					return true;
				}
				if (distance < 0)
					mStartY = -1;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			if (mPulling) {
				mPulling = false;
				mParentView.onPullEnd();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
