/*
 * Adapts a list of message models to list rows: the ListView asks getCount for the row count and
 * getView for each row, and every row shows one model's title, content and date.
 */
package com.cyvavo.hcm.My.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavo.hcm.My.Model.GetToastModel;
import com.cyvavo.hcm.R;

import java.util.List;

/**
 * Rows of the message list: title, content and date of each message. The list is the caller's,
 * so clearing it and calling notifyDataSetChanged empties the rows.
 */
public class Toast_List_Adapter extends BaseAdapter {

	private LayoutInflater _inflater;
	private List<GetToastModel> _list;

	public Toast_List_Adapter(Context context, List<GetToastModel> list) {
		_inflater = LayoutInflater.from(context);
		_list = list;
	}

	@Override
	public int getCount() {
		return _list.size();
	}

	@Override
	public Object getItem(int position) {
		return _list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id follows the slot, not the message, when the
		// list's order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused and only its three texts are reset; a new row is inflated with
		// parent's layout params but not attached, since the ListView adds it itself.
		if (view == null)
			view = _inflater.inflate(R.layout.my_activity_toast_listitem, parent, false);
		GetToastModel model = _list.get(position);
		((TextView) view.findViewById(R.id.title)).setText(model.getTitle());
		((TextView) view.findViewById(R.id.content)).setText(model.getContent());
		((TextView) view.findViewById(R.id.date)).setText(model.getDate());
		return view;
	}
}
