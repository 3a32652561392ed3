/*
 * ScrollView that takes over a touch gesture only when it moves mostly vertically, leaving mostly
 * horizontal drags to its child views.
 */
package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class HListViewInScrollView extends ScrollView {
	
	View.OnTouchListener mGestureListener;
	// 用于用户手指移动时并根据偏移量来判断送是否滚动ListViewItem
	private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());
	/**
	 * Latched to false once a gesture is judged horizontal, and set back to true on each down or
	 * up event.
	 */
	private boolean canScroll = true;

	public HListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The lock below lasts only until the finger lifts or a new gesture begins.
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_DOWN) {
			canScroll = true;
		}
		// Intercepts only when ScrollView itself would and the detector reports a vertical scroll;
		// e.g. distanceX 10 and distanceY 4 set canScroll false for the rest of the gesture.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// 横向画动时，设置当前类不能滚动
			if (canScroll) {
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					canScroll = true;
				} else {
					canScroll = false;
				}
			}
			return canScroll;
		}
	}
}
