/*
 * A segmented tab bar of TextViews inside the root of the self_tabs layout. SetTotal replaces the
 * tabs from a string array, with each tab carrying its index as its tag. A click unselects all
 * tabs, selects the clicked one and notifies the optional OnTabChangedListener with this bar and
 * the index. A selected tab gets white text and a pink background chosen by whether it is first,
 * last or in the middle, and _currentIndex records the last selected index.
 */
package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.Ln;

public class SelfTab extends LinearLayout {
	public static interface OnTabChangedListener {
		public void TabChanged(View tab, int index);
	}

	Context _mActivity;
	OnTabChangedListener _onTabChangedListener;
	String[] _txtStrings;
	LinearLayout rootGroup;
	int _currentIndex;

	/**
	 * counter sets the tab count only when the inflated root has no children of its own.
	 */
	public SelfTab(Context context, int counter) {
		super(context);
		inital(context, counter);
	}

	public SelfTab(Context context) {
		super(context);
		inital(context, 3);
	}

	void inital(Context context, int counter) {
		_mActivity = context;

		// Inflated with this as the root, so the layout's views are attached here and reached
		// through view.
		View view = LinearLayout.inflate(context, R.layout.self_tabs, this);
		rootGroup = (LinearLayout) view.findViewById(R.id.root);

		// Tabs are created from counter only when the layout declares none; otherwise the layout's
		// own children are used as they are.
		if (rootGroup.getChildCount() == 0) {
			for (int i = 0; i < counter; i++) {
				TextView txtView = new TextView(_mActivity);
				PrepareView(i, txtView);
				rootGroup.addView(txtView);
			}
		}

		SetAllUnselected();
		SetSelectedIndex(0);
	}

	public void SetTabChangedListener(OnTabChangedListener onTabChangedListener) {
		_onTabChangedListener = onTabChangedListener;
	}

	public void SetTotal(int total, String[] txtStrings) {
		// A length mismatch only logs through Ln and leaves the existing tabs and strings
		// unchanged.
		if (txtStrings.length == total) {
			_txtStrings = txtStrings;

			// All old tabs are removed before rebuilding, and selection returns to index 0.
			rootGroup.removeAllViews();
			for (int i = 0; i < total; i++) {
				TextView txtView = new TextView(_mActivity);
				PrepareView(i, txtView);
				rootGroup.addView(txtView);
			}

			SetAllUnselected();
			SetSelectedIndex(0);
		} else {
			Ln.e("Error SetTotal(int total, String[] txtStrings) txtStrings .length != total");
		}

	}

	void PrepareView(int i, TextView txtView) {
		// -1 is MATCH_PARENT and -2 is WRAP_CONTENT; every tab gets the same weight of 1.
		LayoutParams layoutParams = new LayoutParams(-1, -2);
		layoutParams.weight = 1f;
		layoutParams.gravity = Gravity.CENTER;

		txtView.setLayoutParams(layoutParams);
		// The tag holds the tab's index as an Integer, which the click listener reads back.
		txtView.setTag(i);
		txtView.setPadding(10, 10, 10, 10);
		// The text comes from _txtStrings at the same index, so the array must be set and at least
		// i+1 long before this runs.
		txtView.setText(_txtStrings[i]);
		txtView.setTextSize(21f);

		txtView.setGravity(Gravity.CENTER);
		txtView.setOnClickListener(_viewOnClickListener);
	}

	View.OnClickListener _viewOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// A click re-selects and notifies even when the tab was already selected.
			Integer index = (Integer) v.getTag();

			SetAllUnselected();
			SetSelectedIndex(index);

			if (_onTabChangedListener != null) {
				_onTabChangedListener.TabChanged(SelfTab.this, index);
			}
		}
	};

	public SelfTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		inital(context, 3);
	}

	public SelfTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inital(context, 3);
	}

	private void SetAllUnselected() {
		int count = rootGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView view = (TextView) rootGroup.getChildAt(i);
			view.setTextColor(Color.parseColor("#fa947d"));

			// The background depends on position: with 3 tabs, index 0 gets tab11, index 2 gets
			// tab31 and index 1 gets tab21; a single tab takes the first-tab background.
			if (i == 0) {
				view.setBackgroundResource(R.drawable.rect_type_pink_tab11);
			} else if (i == count - 1) {
				view.setBackgroundResource(R.drawable.rect_type_pink_tab31);
			} else {
				view.setBackgroundResource(R.drawable.rect_type_pink_tab21);
			}
		}
	}

	public int getCurrentIndex() {
		return _currentIndex;
	}

	public void SetSelectedIndex(int index) {
		_currentIndex = index;

		// Every tab is cleared first, so only one tab looks selected.
		SetAllUnselected();

		int count = rootGroup.getChildCount();
		// An index at or past the tab count is still stored in _currentIndex but leaves all tabs
		// unselected.
		if (index < count) {

			TextView view = (TextView) rootGroup.getChildAt(index);
			view.setTextColor(Color.parseColor("#ffffff"));

			// The same first, last and middle choice as SetAllUnselected, using the selected
			// background variants.
			if (index == 0) {
				view.setBackgroundResource(R.drawable.rect_type_pink_tab1);
			} else if (index == count - 1) {
				view.setBackgroundResource(R.drawable.rect_type_pink_tab3);
			} else {
				view.setBackgroundResource(R.drawable.rect_type_pink_tab2);
			}
		}
	}

}
