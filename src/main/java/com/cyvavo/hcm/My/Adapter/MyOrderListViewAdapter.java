/*
 * Binds a user's orders to list rows: title, order code, quantity, order date, picture, and a
 * state label whose text and color come from the order state string. When a travel order's coupon
 * is used and its state is 已出游, the label becomes clickable. A click opens
 * MyOrderTravelCommentDialog for that order, using the order type from SetOrderType and the
 * callback from SetCallback. SetLongClickTAG sets a value that is stored on every row view as its
 * tag.
 */
package com.cyvavo.hcm.My.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.cyvavo.hcm.My.Activity.MyOrderTravelCommentDialog;
import com.cyvavo.hcm.My.Manager.MyOrderDataManager;
import com.cyvavo.hcm.My.Model.GetOrderListModel;
import com.cyvavo.hcm.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListViewAdapter extends BaseAdapter {

	private int resourceId;
	/**
	 * Stored on each row with setTag; stays 0 until SetLongClickTAG is called.
	 */
	private int TAG;
	private LayoutInflater mLayoutInflater;
	private List<GetOrderListModel> mapList = new ArrayList<GetOrderListModel>();
	private Context _mContext;
	private MyOrderTravelCommentDialog.ShenshuCallback _callback;
	/**
	 * Passed to the comment dialog; it is null unless SetOrderType was called before the click.
	 */
	MyOrderDataManager.OrderType _orderType;

	public MyOrderListViewAdapter(Context context, int resource,
			List<GetOrderListModel> objects) {
		resourceId = resource;
		mLayoutInflater = LayoutInflater.from(context);
		mapList = objects;
		_mContext = context;
	}

	public void SetCallback(MyOrderTravelCommentDialog.ShenshuCallback callback) {
		_callback = callback;
	}

	public void SetOrderType(MyOrderDataManager.OrderType orderType) {
		this._orderType = orderType;
	}

	public void SetLongClickTAG(int t) {
		TAG = t;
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

	/**
	 * Reads straight from the list, so the position must lie in 0..getCount()-1.
	 */
	public String getOrderCode(int position) {
		return mapList.get(position).getOrderCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mLayoutInflater.inflate(resourceId, null);
		final GetOrderListModel model = (GetOrderListModel) getItem(position);
		TextView titelText = (TextView) convertView
				.findViewById(R.id.myorder_title);
		TextView ordernum = (TextView) convertView
				.findViewById(R.id.myorder_ordernum);
		TextView buynum = (TextView) convertView
				.findViewById(R.id.myorder_buynum);
		TextView buydate = (TextView) convertView
				.findViewById(R.id.myorder_buydate);
		TextView state = (TextView) convertView
				.findViewById(R.id.myorder_state);

		final View imgBg = convertView.findViewById(R.id.main_ad);

		if (HCMGlobalDataManager.getInstance().getInCutFluxMode(_mContext)) {
			convertView.findViewById(R.id.myorder_pb).setVisibility(View.GONE);

		} else {
			convertView.findViewById(R.id.myorder_pb).setVisibility(
					View.VISIBLE);
			String imageUrl = model.getPhoto();
			if (!TextUtils.isEmpty(imageUrl)) {
				// Rewrites two fixed server prefixes to one image host prefix before loading;
				// other URLs pass through unchanged.
				imageUrl = imageUrl.replace("http://192.168.1.33:9394/",
						"http://images.example/");
				imageUrl = imageUrl.replace("http://203.0.113.24:9394/",
						"http://images.example/");
			}
			AQuery aq = new AQuery(convertView);
			aq.id(R.id.myorder_pic).progress(R.id.myorder_pb)
					.image(imageUrl, true, false, 0, 0, new BitmapAjaxCallback() {
						@Override
						protected void callback(final String url,
								final ImageView iv, final Bitmap bm,
								final AjaxStatus status) {
							super.callback(url, iv, bm, status);

							if (status.getCode() == 200) {
								imgBg.setVisibility(View.INVISIBLE);
							} else {
								imgBg.setVisibility(View.VISIBLE);
							}
						}
					});
		}
		titelText.setText(model.getGroupName().trim());
		ordernum.setText(model.getOrderCode());
		buynum.setText(model.getQuantity().toString());
		buydate.setText(model.getOrderDt());
		// A recycled row may still carry the travel click listener, so each bind first clears it
		// and makes the label unclickable; only the 已出游 branch turns it back on.
		state.setOnClickListener(null);
		state.setClickable(false);
		String buystateString = model.getOrderState();
		// The states map 未付 to 未付款, 成功 to 交易成功 and 取消 to 已取消, each with its own color; 申述中 keeps
		// its text.
		if (buystateString.equals("未付")) {
			state.setTextColor(Color.parseColor("#ff9900"));
			state.setText("未付款");
		} else if (buystateString.equals("成功")) {
			state.setTextColor(Color.parseColor("#22aa33"));
			state.setText("交易成功");
		} else if (buystateString.equals("取消")) {
			state.setTextColor(Color.parseColor("#990000"));
			state.setText("已取消");
		} else if (buystateString.equals("申述中")) {
			state.setTextColor(Color.parseColor("#990000"));
			state.setText("申述中");
		} else if (model.getIsTravelProduct()
				&& model.getCounponIsUsed() 
				&& buystateString.equals("已出游")) {
			// Reached only for travel products whose coupon is used and whose state is exactly
			// 已出游. Any other unmatched state, including 已出游 on a non-travel order, falls to the
			// last branch and shows the raw state in black.
			state.setTextColor(Color.BLACK);
			state.setText("已出游");
			state.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// A new builder is made on each click and replaces the previous one in
					// ibuilder; the callback is attached only when SetCallback supplied one.
					ibuilder = new MyOrderTravelCommentDialog.Builder(_mContext, model, _orderType);
					ibuilder.create().show();
					if (_callback != null)
						ibuilder.SetShenshuCallback(_callback);
				}
			});
		} else {
			state.setTextColor(Color.BLACK);
			state.setText(model.getOrderState());
		}
		// The tag is the same TAG value for every row, not the row's position.
		convertView.setTag(TAG);
		return convertView;

	}

	/**
	 * Holds the builder of the most recently opened comment dialog.
	 */
	private MyOrderTravelCommentDialog.Builder ibuilder;
	

}
