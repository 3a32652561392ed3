/*
 * Binds a list of collected items to list rows. Each row shows a name, the date part of an expiry
 * string and a price with a 元 suffix. Unless the global reduced-data mode is on, it also loads a
 * picture through AQuery with a progress bar. The list passed in is held by reference, so the
 * caller's changes show after notifyDataSetChanged.
 */
package com.cyvavo.hcm.My.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.My.Model.GetCollectListModel;
import com.cyvavo.hcm.R;

import java.util.ArrayList;
import java.util.List;

public class MyCollectListViewAdapter extends BaseAdapter {

	private int resourceId;
	private LayoutInflater mLayoutInflater;
	private List<GetCollectListModel> mapList = new ArrayList<GetCollectListModel>();
	private Context _mContext;

	public MyCollectListViewAdapter(Context context, int resource,
			List<GetCollectListModel> objects) {
		resourceId = resource;
		mLayoutInflater = LayoutInflater.from(context);
		mapList = objects;
		_mContext = context;
	}

	@Override
	public int getCount() {
		return mapList.size();
	}

	@Override
	public Object getItem(int position) {
		return mapList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when the list has no recycled view to reuse; with a null parent the
		// layout root's own layout params are not applied.
		if (convertView == null)
			convertView = mLayoutInflater.inflate(resourceId, null);
		GetCollectListModel model = (GetCollectListModel) getItem(position);
		TextView titelText = (TextView) convertView
				.findViewById(R.id.mycollect_title);
		TextView exDateText = (TextView) convertView
				.findViewById(R.id.mycollect_expiredate);
		TextView priceText = (TextView) convertView
				.findViewById(R.id.mycollect_price);
		// 省流量模式下不加载图片

		if (HCMGlobalDataManager.getInstance().getInCutFluxMode(_mContext)) {
			convertView.findViewById(R.id.mycollect_pb)
					.setVisibility(View.GONE);

		} else {
			convertView.findViewById(R.id.mycollect_pb).setVisibility(
					View.VISIBLE);
			String imageUrl = model.getCollectPhoto();
			AQuery aq = new AQuery(convertView);
			// The image is cached in memory but not on file, and has no target width and no
			// fallback image.
			aq.id(R.id.mycollect_pic).progress(R.id.mycollect_pb)
					.image(imageUrl, true, false, 0, 0);

		}

		titelText.setText(model.getCollectName());
		// Keeps only the text before the first space, so "date time" becomes "date"; a string with
		// no space is shown whole.
		exDateText.setText(model.getCollectExDate().split(" ")[0]);
		priceText
				.setText(String.valueOf(model.getCollectPrice())
						+ "元");

		return convertView;
	}

}
