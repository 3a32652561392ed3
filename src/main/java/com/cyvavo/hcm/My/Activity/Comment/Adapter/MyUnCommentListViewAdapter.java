/*
 * Binds each order in a list to a reusable row view, showing the product photo, name, order code
 * and purchase date. The row's comment state decides which of two action labels is shown. That
 * label's visibility then decides where a tap on the row goes: the comment screen, or the screen
 * that shows an existing comment. Both screens get the order fields in a Bundle. Photos load
 * through AQuery only when the global low-data mode is off.
 */
package com.cyvavo.hcm.My.Activity.Comment.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.My.Activity.Comment.MyCommentActivity;
import com.cyvavo.hcm.My.Activity.Comment.MyCommentedActivity;
import com.cyvavo.hcm.My.Model.GetUnCommentListModel;
import com.cyvavo.hcm.R;

import java.util.ArrayList;
import java.util.List;

public class MyUnCommentListViewAdapter extends BaseAdapter {

	/**
	 * Looked up again on every getView call and kept in fields, so they refer only to the row
	 * bound most recently.
	 */
	private TextView _mComment;
	private TextView _mSeeComment;

	/**
	 * The constructor replaces this empty list with the caller's own list, not a copy, so getCount
	 * and getItem read the caller's list directly.
	 */
	private List<GetUnCommentListModel> mapList = new ArrayList<GetUnCommentListModel>();
	private int resourceId;
	private LayoutInflater mLayoutInflater;
	private Context _mContext;
	@SuppressWarnings("deprecation")
	public MyUnCommentListViewAdapter(Context context, int resourceId,
			List<GetUnCommentListModel> _mListModels) {
		this.resourceId = resourceId;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.mapList = _mListModels;
		_mContext=context;
	}

	public int getCount() {
		return mapList.size();
	}

	public Object getItem(int position) {

		return mapList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	/**
	 * Reuses convertView when the list passes one in, so a recycled row keeps any view state below
	 * that is not set again for the new item.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so layout parameters on the resource's root element are
			// not applied.
			convertView = mLayoutInflater.inflate(resourceId, null);

		}

		final GetUnCommentListModel model = (GetUnCommentListModel) getItem(position);

		_mComment = (TextView) convertView.findViewById(R.id.comment);
		_mSeeComment = (TextView) convertView.findViewById(R.id.see_comment);

		TextView titelText = (TextView) convertView
				.findViewById(R.id.mycoupon_title);
		TextView couponnum = (TextView) convertView
				.findViewById(R.id.mycoupon_couponnum);
		TextView buydate = (TextView) convertView
				.findViewById(R.id.mycoupon_buydate);
		 final View imgBg=convertView.findViewById(R.id.main_ad);

		String imageUrl=model.getPhoto();
		// Only non-empty URLs are rewritten: either of two fixed host prefixes is swapped for one
		// shared image host, and a URL with neither prefix passes through unchanged.
		if(!TextUtils.isEmpty(imageUrl))
		{
			imageUrl= imageUrl.replace("http://192.168.1.33:9394/", "http://upload2.images.example/");
			imageUrl= imageUrl.replace("http://203.0.113.24:9394/", "http://upload2.images.example/");
		}
		// In low-data mode no image request is made, and the progress bar is hidden because
		// nothing will clear it.
		if(HCMGlobalDataManager.getInstance().getInCutFluxMode(_mContext)) {
			convertView.findViewById(R.id.mycoupon_pb).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.mycoupon_pb).setVisibility(View.VISIBLE);
			 AQuery aq = new AQuery(convertView);
				// Caches the bitmap in memory but not on file, with no target width and no
				// fallback image; the progress view is shown while the request runs.
				aq.id(R.id.mycoupon_pic).progress(R.id.mycoupon_pb).image(imageUrl, true, false, 0, 0, new BitmapAjaxCallback() {
					
					@Override
					protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
						// super.callback puts the bitmap into the ImageView; after that the
						// placeholder background is hidden only on HTTP 200 and shown for every
						// other status.
						super.callback(url, iv, bm, status);					
						if(status.getCode()==200)
						{
							imgBg.setVisibility(View.INVISIBLE);
						} else {
							imgBg.setVisibility(View.VISIBLE);
						}
					}
				});
		}
		

		titelText.setText(model.getGroupName().trim());
		couponnum.setText("单号  " + model.getOrderCode());

		String state = model.getCommentState();
		// Only these two state strings set the purchase date and switch the two action labels.
		if (state.equals("未评论")) {
			buydate.setText("购买日期  " + model.getOrderDt());
			_mComment.setVisibility(View.VISIBLE);
			_mSeeComment.setVisibility(View.INVISIBLE);
		} else if (state.equals("已评论")) {
			buydate.setText("购买日期  " + model.getOrderDt());
			_mComment.setVisibility(View.INVISIBLE);
			_mSeeComment.setVisibility(View.VISIBLE);
		}

		// The tap target follows the comment label's visibility as it stands now: visible opens
		// the comment screen, and any other visibility opens the view-comment screen.
		if (_mComment.getVisibility() ==View.VISIBLE) {

			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					Intent it = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("GroupName", model.getGroupName());
					bundle.putString("OrderCode", model.getOrderCode());
					bundle.putString("OrderDt", model.getOrderDt());
					bundle.putString("Photo", model.getPhoto());
					// This screen reads the product id under "GroupId"; the view-comment screen
					// below receives it under the lowercase key "groupid".
					bundle.putInt("GroupId",model.getGroupProductId());
					it.putExtras(bundle);
					it.setClass(_mContext,
							MyCommentActivity.class);
					_mContext
							.startActivity(it);
				}
			});

		} else {

			convertView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					Intent it = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("GroupName", model.getGroupName());
					bundle.putString("OrderCode", model.getOrderCode());
					bundle.putString("OrderDt", model.getOrderDt());
					bundle.putString("Photo", model.getPhoto());
					// Only the view-comment screen receives the comment id, which it needs to find
					// the existing comment.
					bundle.putInt("CommentId", model.getCommentId());
					bundle.putInt("groupid",model.getGroupProductId());
					it.putExtras(bundle);
					it.setClass(_mContext,
							MyCommentedActivity.class);
					_mContext
							.startActivity(it);
				}
			});
		}

		return convertView;

	}
}
