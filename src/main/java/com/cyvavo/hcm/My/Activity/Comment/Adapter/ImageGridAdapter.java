/*
 * Binds each grid cell to the ImageItem at its position, reusing convertView, and wires the cell's
 * two click targets. The check box changes selection state shared by ImageItem, the static Bimp
 * fields and ImageGridActivity.map, then reports Bimp.selectTotal through TextCallback. A tap on
 * the picture forwards the position to OnItemClickListenr.
 */
package com.cyvavo.hcm.My.Activity.Comment.Adapter;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.cyvavo.hcm.My.Activity.Comment.Bimp;
import com.cyvavo.hcm.My.Activity.Comment.ImageGridActivity;
import com.cyvavo.hcm.My.Activity.Comment.ImageItem;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.GlobalStatic;

import java.io.File;
import java.util.List;

/**
 * Thumbnails of one album, each with a check box. Checking selects the picture (ImageItem.isSelected,
 * Bimp.selectTotal and the activity's map path -> path) while the pictures already picked plus the
 * selected ones stay below GlobalStatic.MAX_UPLOAD_COMMENT_IMG; past that, message 0 goes to the
 * handler instead. Unchecking is always allowed. A tap on the picture itself is passed on.
 */
public class ImageGridAdapter extends BaseAdapter {

	public interface TextCallback {
		/**
		 * count is Bimp.selectTotal after the click, sent even when a check was refused.
		 */
		void onListen(int count);
	}

	public interface OnItemClickListenr {
		void onClick(int position);
	}

	private ImageGridActivity act;
	private List<ImageItem> dataList;
	private Handler mHandler;
	private LayoutInflater inflater;
	private TextCallback textcallback = null;
	private OnItemClickListenr onItemClickListenr = null;

	public ImageGridAdapter(ImageGridActivity activity, List<ImageItem> list, Handler handler) {
		act = activity;
		dataList = list;
		mHandler = handler;
		inflater = LayoutInflater.from(activity);
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	public void setOnItemClickListenr(OnItemClickListenr listener) {
		onItemClickListenr = listener;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Cells are recycled, so everything below is set again for this position: image, check
		// state and both listeners.
		if (view == null)
			view = inflater.inflate(R.layout.item_image_grid, parent, false);
		final ImageItem item = dataList.get(position);
		ImageView image = (ImageView) view.findViewById(R.id.image);
		final CheckBox check = (CheckBox) view.findViewById(R.id.check);

		new AQuery(image).image(new File(item.imagePath), 200);
		// Restores the check mark from the model so a recycled cell does not show the previous
		// item's state.
		check.setChecked(item.isSelected);
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String path = item.imagePath;
				if (item.isSelected) {
					item.isSelected = false;
					// Clamped at zero so the shared total cannot go negative.
					Bimp.selectTotal = Math.max(0, Bimp.selectTotal - 1);
					act.map.remove(path);
				} else if (Bimp.drr.size() + Bimp.selectTotal < GlobalStatic.MAX_UPLOAD_COMMENT_IMG) {
					item.isSelected = true;
					Bimp.selectTotal++;
					act.map.put(path, path);
				} else {
					// Refused: nothing changes, and only the handler hears of it, as a message
					// with what = 0.
					Message.obtain(mHandler, 0).sendToTarget();
				}
				// A CheckBox toggles itself on click, so this re-syncs it with the model and
				// undoes the toggle when the check was refused.
				check.setChecked(item.isSelected);
				if (textcallback != null)
					textcallback.onListen(Bimp.selectTotal);
			}
		});
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListenr != null)
					onItemClickListenr.onClick(position);
			}
		});
		return view;
	}
}
