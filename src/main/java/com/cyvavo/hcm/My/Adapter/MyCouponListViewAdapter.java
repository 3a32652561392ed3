/*
 * Shows a user's coupons in one of two row styles, chosen in getView by the layout resource:
 * my_coupon_listitem2 goes to GetRefundView and any other layout goes to GetCouponView. Both bind
 * a title, an expired mark computed from the expiry date, and a picture loaded through AQuery
 * whose main_ad background is made visible only when loading fails. Tapping a row opens
 * MyCouponDetail through GotoDetail. Refund rows can also send a CancelRefund request and, on
 * success, drop the row from the shared list and redraw.
 */
package com.cyvavo.hcm.My.Adapter;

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
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Model.BaseJsonModel;
import com.cyvavo.hcm.My.Activity.MyCouponDetail;
import com.cyvavo.hcm.My.Model.GetCouponModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.RequestDataHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.util.Ln;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyCouponListViewAdapter extends BaseAdapter {

	private int resourceId;
	private LayoutInflater mLayoutInflater;
	/**
	 * Held by reference from the constructor, so a removal after a cancelled refund also changes
	 * the caller's list.
	 */
	private List<GetCouponModel> _couponList = new ArrayList<GetCouponModel>();
	private Context _mContext;

	public MyCouponListViewAdapter(Context context, int resource,
			List<GetCouponModel> objects) {
		resourceId = resource;
		mLayoutInflater = LayoutInflater.from(context);
		_couponList = objects;
		_mContext = context;
	}

	@Override
	public int getCount() {
		return _couponList.size();
	}

	@Override
	public Object getItem(int position) {
		return _couponList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds a refund row: title, order code, expired mark, refund apply date, refund message, and
	 * a cancel-refund button that is shown only when the model allows it.
	 */
	View GetRefundView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mLayoutInflater.inflate(resourceId, null);
		TextView titelText = (TextView) convertView
				.findViewById(R.id.mycoupon_title);
		TextView couponnum = (TextView) convertView
				.findViewById(R.id.mycoupon_couponnum);
		TextView applydate = (TextView) convertView
				.findViewById(R.id.txt_apply_date);
		TextView hint = (TextView) convertView
				.findViewById(R.id.txt_refund_hint);
		View btnCancelRefundView = convertView
				.findViewById(R.id.txt_cancel_refund);
		final GetCouponModel model = (GetCouponModel) getItem(position);
		String imageUrl = model.getPhoto();
		final View imgBg = convertView.findViewById(R.id.main_ad);

		if (HCMGlobalDataManager.getInstance().getInCutFluxMode(_mContext)) {
			convertView.findViewById(R.id.mycoupon_pb).setVisibility(View.GONE);

		} else {
			convertView.findViewById(R.id.mycoupon_pb).setVisibility(
					View.VISIBLE);
			AQuery aq = new AQuery(convertView);
			// With a callback given, super.callback still sets the bitmap; the override then
			// toggles the row's main_ad background.
			aq.id(R.id.mycoupon_pic).progress(R.id.mycoupon_pb)
					.image(imageUrl, true, false, 0, 0, new BitmapAjaxCallback() {
						protected void callback(final String url,
								final ImageView iv, final Bitmap bm,
								final AjaxStatus status) {
							super.callback(url, iv, bm, status);

							// A 200 status means the image arrived, so the background is made
							// invisible but keeps its space; any other status shows it behind the
							// missing picture.
							if (status.getCode() == 200) {
								imgBg.setVisibility(View.INVISIBLE);
							} else {
								imgBg.setVisibility(View.VISIBLE);
							}
						}
					});

		}
		titelText.setText(model.getGroupName().trim());
		couponnum.setText(model.getOrderCode());

		// 判断有效期
		ImageView imgYiGuoQi = (ImageView) convertView
				.findViewById(R.id.mycoupon_yiguoqi);
		Date dNow = new Date(); // 当前日期
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String dExpire = model.getExpireDt().toString();
		Date ddExpire = new Date();

		try {
			df.applyPattern("yyyy-MM-dd");
			// parse reads only the leading yyyy-MM-dd and ignores the rest, which gives local
			// midnight at the start of the expiry day; the coupon is valid through that day.
			ddExpire = df.parse(dExpire);
			Calendar expireCal = Calendar.getInstance();
			expireCal.setTime(ddExpire);
			expireCal.add(Calendar.DAY_OF_MONTH, 1);
			ddExpire = expireCal.getTime();
			System.out.println(ddExpire);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// So the mark shows once the expiry day is over. If parsing fails, ddExpire keeps a
		// time taken just after dNow, the comparison is false and the mark is hidden.
		if (dNow.getTime() > ddExpire.getTime())
			imgYiGuoQi.setVisibility(View.VISIBLE);
		else
			imgYiGuoQi.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(model.getRefundDate())) {
			// The refund date is cut before its 'T', so a value like "<date>T<time>" shows only
			// the date after the 申请时间 label.
			int tindex = model.getRefundDate().indexOf("T");
			String txtAppliyDateString = "申请时间："
					+ model.getRefundDate().substring(0, tindex);
			applydate.setText(txtAppliyDateString);
		} else {
			// Cleared explicitly, because a recycled row would otherwise keep the previous row's
			// date.
			applydate.setText("");
		}

		// The listener is replaced on each bind, so a recycled row opens the detail of the model
		// it now shows.
		convertView.findViewById(R.id.relativeLayout1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GotoDetail(model);
					}
				});

		hint.setText(model.getRefundMessage());
		// Both cases set visibility because a recycled row may arrive with the button in either
		// state.
		if (!model.getIsShowCancelRefund())
			btnCancelRefundView.setVisibility(View.GONE);
		if (model.getIsShowCancelRefund()) {
			btnCancelRefundView.setVisibility(View.VISIBLE);
			btnCancelRefundView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Ln.e("MyRefundService.CancelRefund start tocall");
					// Builds a CancelRefund request from the row's detailsId and the user id and
					// session key held by the global data manager. The parameters are appended as
					// a query string to the JSON service URL, and the progress bar is shown while
					// the request runs.
					HttpResponse httpResponse = new HttpResponse(_mContext);
					RequestParams requestParams = new RequestParams();
					requestParams.put("action", "CancelRefund");
					requestParams.put("detailsId", model.getDetailsId());
					requestParams.put("userId", HCMGlobalDataManager
							.getInstance().getUserId().toString());
					requestParams.put("sessionKey", HCMGlobalDataManager
							.getInstance().getSessionKey());
					requestParams.put("key", "YOUR_API_KEY");

					String s = String.valueOf(UnitHelper.GetJsonServiceUrl());

					String url = s + "?" + requestParams;
					httpResponse.setProgressBarEnable(true);
					httpResponse.getData(BaseJsonModel.class, url,
							new RequestDataHandler() {

								@Override
								public void onSuccess(Object obj) {
									try {
										// Removes the item at the position captured when this row
										// was bound, then notifyDataSetChanged makes the list
										// rebind its visible rows.
										_couponList.remove(position);
										Ln.e("Cacel is success :model.getOrderCode():"
												+ model.getOrderCode());
										notifyDataSetChanged();
									} catch (Exception e) {
									}
								}

							});
				}
			});
		}

		return convertView;
	}

	/**
	 * Passes the whole model as a Serializable extra under "_bean", so GetCouponModel must stay
	 * serializable for MyCouponDetail to receive it.
	 */
	void GotoDetail(final GetCouponModel model) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("_bean", model);
		intent.putExtras(bundle);
		intent.setClass(_mContext, MyCouponDetail.class);
		_mContext.startActivity(intent);
	}

	/**
	 * Binds a normal coupon row with an expired mark, picture, title and expiry label; it has no
	 * order code, apply date or cancel button.
	 */
	View GetCouponView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mLayoutInflater.inflate(resourceId, null);
		final GetCouponModel model = (GetCouponModel) getItem(position);
		TextView titelText = (TextView) convertView
				.findViewById(R.id.mycoupon_title);
		TextView expiredate = (TextView) convertView
				.findViewById(R.id.mycoupon_expiredate);
		final View imgBg = convertView.findViewById(R.id.main_ad);
		String imageUrl = model.getPhoto();

		// 判断有效期
		ImageView imgYiGuoQi = (ImageView) convertView
				.findViewById(R.id.mycoupon_yiguoqi);
		Date dNow = new Date(); // 当前日期
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String dExpire = model.getExpireDt().toString();
		Date ddExpire = new Date();

		try {
			df.applyPattern("yyyy-MM-dd");
			ddExpire = df.parse(dExpire);
			Calendar expireCal = Calendar.getInstance();
			expireCal.setTime(ddExpire);
			// For an expiry day D the cut-off becomes the local midnight that starts D+1, so the
			// mark below stays hidden through all of D and shows from D+1 on.
			expireCal.add(Calendar.DAY_OF_MONTH, 1);
			ddExpire = expireCal.getTime();
			System.out.println(ddExpire);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (dNow.getTime() > ddExpire.getTime())
			imgYiGuoQi.setVisibility(View.VISIBLE);
		else
			imgYiGuoQi.setVisibility(View.GONE);

		if (HCMGlobalDataManager.getInstance().getInCutFluxMode(_mContext)) {
			convertView.findViewById(R.id.mycoupon_pb).setVisibility(View.GONE);

		} else {
			convertView.findViewById(R.id.mycoupon_pb).setVisibility(
					View.VISIBLE);
			AQuery aq = new AQuery(convertView);
			aq.id(R.id.mycoupon_pic).progress(R.id.mycoupon_pb)
					.image(imageUrl, true, false, 0, 0, new BitmapAjaxCallback() {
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

		// The expiry label is the text before the 'T', after a 有效期至 prefix; an empty expiry clears
		// the label.
		if (!TextUtils.isEmpty(model.getExpireDt())) {
			int pindex = model.getExpireDt().indexOf("T");
			String expireString = model.getExpireDt().substring(0, pindex);
			expiredate.setText("有效期至: " + expireString);
		} else {
			expiredate.setText("");
		}

		convertView.findViewById(R.id.relativeLayout1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GotoDetail(model);
					}
				});

		return convertView;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The layout resource alone decides the row style, so an adapter built with
		// my_coupon_listitem2 renders refund rows for every position.
		if (resourceId == R.layout.my_coupon_listitem2)
			return GetRefundView(position, convertView, parent);

		return GetCouponView(position, convertView, parent);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {
		}
	};
}
