/*
 * An adapter that shows a list of strings, one per row, in the drop-down row layout. It reuses
 * recycled row views, and its ids are the row positions.
 */
package com.cyvavo.hcm.widget.dropdown;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavo.hcm.R;

import java.util.List;

/**
 * Rows of DropDownList's popup: one text per row. getItem returns the text itself.
 */
public class DropDownSpinnerAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> list;

	public DropDownSpinnerAdapter(Context context, List<String> list) {
		inflater = LayoutInflater.from(context);
		// The list is kept by reference, not copied. Changes the caller makes show up once
		// notifyDataSetChanged is called.
		this.list = list;
	}

	public List<String> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item-click listener gets the same number twice.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as it is; only its text is replaced below.
		if (view == null)
			view = inflater.inflate(R.layout.myspinner_dropdown_items, parent, false);
		((TextView) view.findViewById(R.id.text1)).setText(list.get(position));
		return view;
	}
}
