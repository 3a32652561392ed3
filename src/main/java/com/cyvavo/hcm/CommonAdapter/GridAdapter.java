/*
 * Shows a list of image URLs as grid cells, one per URL, and loads each image with AQuery. Each
 * cell is inflated once and then reused through a ViewHolder stored in the view's tag.
 */
package com.cyvavo.hcm.CommonAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class GridAdapter extends BaseAdapter {
	/**
	 * -1 means no position is selected yet.
	 */
	private int _selectedPosition = -1;// 选中的位置
	private LayoutInflater _inflater;
	List<String> _picsls=new ArrayList<String>();
	Context _context;
	public GridAdapter(Context context,List<String> ls){
		
		this._inflater=LayoutInflater.from(context);
		_context=context;
		// The caller's list reference is kept as given, so the count follows later changes to it
		// once notifyDataSetChanged is called.
		_picsls=ls;
	}

	public int getCount() {
		    return _picsls.size();
		
	}

	/**
	 * Items are not exposed here: getItem returns null and getItemId returns 0 for every position.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setSelectedPosition(int position) {
		_selectedPosition = position;
	}

	public int getSelectedPosition() {
		return _selectedPosition;
	}

	public class ViewHolder {
		public ImageView image;
		public ImageView deleteImg;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.comment_upload_img_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The URL is bound on every call rather than only on inflation, so a recycled cell shows
		// the image for its current position.
		String imageUrl = _picsls.get(position);
		AQuery aq = new AQuery(convertView);
		int iw=(int) GlobalStatic.Density*50;
		Ln.e("我 的索羅圖："+imageUrl);
		// Memory and file caching are both switched on, so scrolling back to a cell reuses the
		// image already fetched.
		aq.id(R.id.img).image(imageUrl, true, true,0, 0);
		return convertView;
	}
}
