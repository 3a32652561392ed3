/*
 * Backs a grid of filter tags: AddDataList appends tag models, ClearDataList empties them, and
 * getView shows each tag's name with its id attached as the view tag. ROWS tracks how many rows of
 * four the tags fill; neither mutator notifies the view, so callers must call
 * notifyDataSetChanged.
 */
package com.cyvavo.hcm.Group.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavo.hcm.Group.Model.GetTagListModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.List;

public class GroupNewFilterDoubleAdapter extends BaseAdapter {

	Context mContext;
	List<GetTagListModel> dataList;
	int ROWS;

	public void AddDataList(List<GetTagListModel> _list) {
		dataList.addAll(_list);
		// Ceiling of size/4: 9 tags give 2 full rows plus 1 for the leftover, so 3.
		ROWS = dataList.size() / 4;
		if (dataList.size() % 4 > 0) {
			ROWS++;
		}
	}

	public void ClearDataList() {
		dataList.clear();
		ROWS = 0;
	}

	public GroupNewFilterDoubleAdapter(Context context) {
		mContext = context;
		dataList = new ArrayList<GetTagListModel>();
		ROWS = dataList.size() / 4;
		if (dataList.size() % 4 > 0) {
			ROWS++;
		}
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = View.inflate(
					mContext,
					R.layout.group_new_filter_double_item_gv_item,
					null);
		}
		final TextView textView = (TextView) convertView
				.findViewById(R.id.group_new_filter_double_item_gv_item_tvname);
		convertView.setTag(false);
		textView.setBackgroundResource(R.drawable.group_new_filter_icon4);
		
		textView.setText(dataList.get(position).getTagName());
		// The id travels on the view so a click handler can read it back without the list.
		textView.setTag(dataList.get(position).getTagId());

		Ln.e("GETTTINGHeight: " + convertView.getMeasuredHeight());
		return convertView;
	}

}
