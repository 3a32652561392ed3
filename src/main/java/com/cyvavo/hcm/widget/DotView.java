/*
 * Draws a row of indicator dots, one ImageView per count, and highlights one of them. The counting
 * constructor inflates the dotview layout and fills its root LinearLayout with dots in the normal
 * drawable. It then marks dot 0. setCurentPostion first repaints every dot with the normal image
 * and then gives the chosen one the second drawable, so at most one dot is highlighted at a time.
 */
package com.cyvavo.hcm.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvavo.hcm.R;

public class DotView extends LinearLayout {

	private Context mActivity;
	private int mCounts;
	LinearLayout ll_dot_view;
	/**
	 * Slot 0 holds the normal dot image and slot 1 the highlighted one.
	 */
	int[] drawableIndicator = new int[2];

	public DotView(Context context) {
		super(context);
	}

	public DotView(Context context, int counts) {
		super(context);
		mActivity = context;
		mCounts = counts;
		drawableIndicator[0] = R.drawable.index_viewpage_pt1;
		drawableIndicator[1] = R.drawable.index_viewpage_pt2;

		View rootView = inflate(context, R.layout.dotview, null);
		ll_dot_view = (LinearLayout) rootView.findViewById(R.id.root);
		addView(rootView);
		initNavigateLayout();
		// Skipped when there are no dots, since highlighting index 0 of an empty row would find no
		// child.
		if (mCounts > 0)
			setCurentPostion(0);

	}

	public void SetDrawPageIndicatorRes(int[] indecator) {
		drawableIndicator[0] = indecator[0];
		drawableIndicator[1] = indecator[1];
		setCurentPostion(0);
	}

	private void initNavigateLayout() {
		ll_dot_view.removeAllViews();
		for (int i = 0; i < mCounts; i++) {
			LayoutParams ps = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			ImageView dot_grey = new ImageView(mActivity);
			dot_grey.setLayoutParams(ps);
			dot_grey.setImageResource(drawableIndicator[0]);
			dot_grey.setPadding(5, 0, 0, 0);
			// ps is the same object already set on the dot, so this margin still applies when the
			// dot is laid out.
			ps.leftMargin = 5;
			ll_dot_view.addView(dot_grey);
		}
	}

	private void refreshNavigateLayout() {

		int counts = ll_dot_view.getChildCount();
		for (int i = 0; i < counts; i++) {
			ImageView imageView = (ImageView) ll_dot_view.getChildAt(i);
			imageView.setImageResource(drawableIndicator[0]);
		}
	}

	public void setCurentPostion(int p) {
		this.refreshNavigateLayout();
		// getChildAt returns null for an index outside 0 to count-1, so p must be a valid dot
		// index or the next call throws NullPointerException.
		ImageView temp = (ImageView) ll_dot_view.getChildAt(p);
		temp.setImageResource(drawableIndicator[1]);
	}

}
