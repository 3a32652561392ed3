/*
 * Acts as a spinner: a text label with an arrow that opens a popup list of the adapter's items.
 * init inflates dropdown_layout and makes a click on the spinner area call showWindow, anchored at
 * the arrow. showWindow builds a new popup on each call, as wide as the spinner area. Choosing a
 * row sets the label from adapter.getList(), records the position when a listener is set, notifies
 * that listener and dismisses the popup. setAdapter shows item 0 as the first label.
 */
package com.cyvavo.hcm.widget.dropdown;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvavo.hcm.R;

public class DropDownList extends LinearLayout {
	private DropDownSpinnerAdapter adapter;
	private LinearLayout spinnerlayout;
	private TextView textView;
	private View imgView;
	private LinearLayout layout;
	private ListView listView;
	private OnDropDownItemClickLister onDropDownItemClickLister;
	/**
	 * Updated only when an item listener is set, so without one it stays 0 after any selection.
	 */
	private int curPosotion = 0;
	private PopupWindow popupWindow;

	public interface OnDropDownItemClickLister {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
		
	}

	public DropDownList(Context context) {
		super(context);
		init(context, null, 0);
	}

	public DropDownList(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public DropDownList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		LinearLayout rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dropdown_layout, null);
		textView = (TextView) rootView.findViewById(R.id.dropdown_text);
		imgView = rootView.findViewById(R.id.arrowbut);
		spinnerlayout = (LinearLayout) rootView.findViewById(R.id.spinnerid);
		spinnerlayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showWindow(imgView);

			}
		});
		this.addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(DropDownSpinnerAdapter adapter) {
		this.adapter = adapter;
		// A null or empty adapter leaves the label as inflated.
		if (adapter != null && adapter.getCount() > 0)
			textView.setText((CharSequence) adapter.getItem(0));

	}

	public void setOnDropDownItemClickLister(OnDropDownItemClickLister onDropDownItemClickLister) {
		this.onDropDownItemClickLister = onDropDownItemClickLister;
	}

	public void showWindow(View parent) {
		layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.normal_dropdown, null);
		listView = (ListView) layout.findViewById(R.id.listView);
		// The adapter is read when the popup opens, so a later setAdapter takes effect on the next
		// open.
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(parent);
		popupWindow.setWidth(spinnerlayout.getWidth());
		// -2 is WRAP_CONTENT, so the popup height follows the list.
		popupWindow.setHeight(-2);
		// A background drawable is what lets outside touches and the back key dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		// An x offset of minus the label width moves the popup left of the arrow anchor by that
		// amount. For example, a 120px label shifts it 120px left.
		popupWindow.showAsDropDown(parent, -textView.getWidth(), 0);

		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// Cleared because showWindow never reuses a popup and always builds a new one.
				popupWindow = null;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The label comes from adapter.getList() at the clicked position. Those items must
				// be CharSequence, or the cast throws ClassCastException.
				textView.setText((CharSequence) adapter.getList().get(position));
				if (onDropDownItemClickLister != null) {
					curPosotion = position;
					onDropDownItemClickLister.onItemClick(parent, view, position, id);
				}
				popupWindow.dismiss();
				popupWindow = null;
			}

		});
	}

	public int getCurPosotion() {
		return curPosotion;
	}

}
