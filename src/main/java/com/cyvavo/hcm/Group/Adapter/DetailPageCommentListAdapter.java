/*
 * Turns a list of comment models into list rows: getView inflates a row when none is recycled,
 * fills the user name, time, text and optional product title, binds a photo grid whose taps open
 * the large photos, and maps the score to a star image. The activity passed in must be a
 * GroupCommentActivity, because getView casts it on every fresh inflate.
 */
package com.cyvavo.hcm.Group.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavo.hcm.CommonAdapter.GridAdapter;
import com.cyvavo.hcm.Group.Activity.GroupCommentActivity;
import com.cyvavo.hcm.Group.Model.CommentInfoModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.Ln;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页面评价数据，绑定数据
 * 
 */
public class DetailPageCommentListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<CommentInfoModel> data;
	/**
	 * Static, so every instance shares it; each constructor call replaces it with the inflater of
	 * the newest activity.
	 */
	private static LayoutInflater inflater = null;

	public int getCount() {
		return data.size();
	}

	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	public long getItemId(int position) {
		return position;
	}

	public DetailPageCommentListAdapter(Activity a, List<CommentInfoModel> list) {
		activity = a;
		// Only a cast, not a copy: the list passed in must be an ArrayList or this throws
		// ClassCastException, and the adapter reads the caller's list directly.
		data = (ArrayList<CommentInfoModel>) list;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(final int position, View vi, ViewGroup parent) {
		View view = vi;
		if (vi == null) {
			// The layout is picked only when inflating, from the activity's _SupplierId: above
			// zero uses the plain item layout, zero or less the supplier variant; a recycled view
			// keeps the layout it was built with.
			GroupCommentActivity activity1 = (GroupCommentActivity) activity;
			if (activity1._SupplierId > 0) {
				vi = inflater.inflate(R.layout.activity_detailcomment_item,
						null);
			} else {
				vi = inflater.inflate(
						R.layout.activity_detailcomment_item_supplier, null);
			}
			view = vi;
		}
		TextView content = (TextView) view.findViewById(R.id.content);
		TextView username = (TextView) view.findViewById(R.id.username);
		TextView date = (TextView) view.findViewById(R.id.date);
		ImageView xingping = (ImageView) view.findViewById(R.id.xingping);
		TextView groupName = (TextView) view.findViewById(R.id.group_name);
		GridView gridView = (GridView) view.findViewById(R.id.gridview1);
		if (data.get(position).getPhotoUrls().size() > 0) {
			GridAdapter adapter = new GridAdapter(activity, data.get(position)
					.getPhotoUrls());
			gridView.setAdapter(adapter);
			// The listener captures the row's position, so a tap opens that comment's large photos
			// starting at the tapped thumbnail index position_v.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position_v, long id) {
					// 查看大图
					Ln.e("data.get(position).getBigPhotoUrls()"
							+ data.get(position).getBigPhotoUrls().get(0));
					ActivityUtil
							.GotoGesturePhontos(activity, position_v, data
									.get(position).getBigPhotoUrls());
				}
			});
			gridView.setVisibility(View.VISIBLE);
		} else {
			gridView.setVisibility(View.GONE);
		}
		content.setText(data.get(position).getCommentContent());
		username.setText(data.get(position).getUserName());
		date.setText(data.get(position).getCommentTime());
		if (!TextUtils.isEmpty(data.get(position).getProductTitle())) {
			groupName.setText(data.get(position).getProductTitle());
		}

		// 绑定星品
		int i = data.get(position).getScore() % 20 > 0 ? 1 : 0;
		int score = data.get(position).getScore() / 20 + i;
		switch (score) {
		case 1:
			xingping.setImageResource(R.drawable.xing1_small);
			break;
		case 2:
			xingping.setImageResource(R.drawable.xing2_small);
			break;
		case 3:
			xingping.setImageResource(R.drawable.xing3_small);
			break;
		case 4:
			xingping.setImageResource(R.drawable.xing4_small);
			break;
		case 5:
			xingping.setImageResource(R.drawable.xing5_small);
			break;
		case 0:
			xingping.setImageResource(R.drawable.xing0_small);
			break;
		}
		return view;
	}

}
