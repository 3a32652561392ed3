/*
 * Renders product rows for a list whose sort mode is fixed at construction: getView fills title,
 * prices, mobile price, sales count and badges, loads the photo unless low-data mode is on, and in
 * distance or comment sort shows a distance or star block. OnShowPos then groups consecutive rows
 * sharing an on-top string, showing the gray divider on each group's first row and the promotion
 * header there only when the string is non-empty. Prices must be numeric strings and on-top
 * strings non-null, since getView parses the first and OnShowPos calls equals on the second.
 */
package com.cyvavo.hcm.Group.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.SelfRatingbar;
import com.cyvavo.hcm.util.Ln;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PageListViewAdapter extends BaseAdapter {
	/**
	 * Only WHAT_ORDER_DISTANCE and WHAT_ORDER_COMMENT_DESC change the layout in getView; every
	 * other state hides the distance area.
	 */
	private static final int WHAT_ORDER_DISTANCE = 4; // 按距离排序
	private static final int WHAT_ORDER_DEFAULT = 3; // 默认排序
	private static final int WHAT_ORDER_PRICE_ASC = 5; // 按价格升序
	private static final int WHAT_ORDER_PRICE_DESC = 6; // 按价格降序

	private static final int WHAT_ORDER_COMMENT_DESC = 9; // 按评论排序
	private List<GetProductListModel> mapList = new ArrayList<GetProductListModel>();
	private int resourceId;
	private LayoutInflater mLayoutInflater;
	private Context _mContext;
	/**
	 * One of the WHAT_ORDER_* values, fixed for the adapter's life.
	 */
	private int State;

	public PageListViewAdapter(Context context, int resourceId, List<GetProductListModel> objects, int state) {
		this.resourceId = resourceId;
		mLayoutInflater = LayoutInflater.from(context);
		mapList = objects;
		_mContext = context;
		State = state;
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
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(resourceId, null);
		}
		GetProductListModel model = (GetProductListModel) getItem(position);
		TextView titelText = (TextView) convertView.findViewById(R.id.item_titel);
		TextView dpriceText = (TextView) convertView.findViewById(R.id.item_dprice);
		TextView opriceText = (TextView) convertView.findViewById(R.id.item_oprice);
		TextView mpriceText = (TextView) convertView.findViewById(R.id.item_mobileprice);
		TextView oderText = (TextView) convertView.findViewById(R.id.item_oder);
		View distanceLinear = (View) convertView.findViewById(R.id.linear_item_distance);
		TextView distanceText = (TextView) convertView.findViewById(R.id.item_distance);
		View isNotNeedOrder = (View) convertView.findViewById(R.id.item_notorder);
		View isNew = (View) convertView.findViewById(R.id.item_new);
		final View imgBg = (View) convertView.findViewById(R.id.ImageView1);
		TextView txtPromotion = (TextView) convertView.findViewById(R.id.txt_ontop);

		SelfRatingbar selfRatingbar = (SelfRatingbar) convertView.findViewById(R.id.bigRatingbar);
		View distancttitleView = (View) convertView.findViewById(R.id.item_distancetxt);

		String imageUrl = model.getPhoto();
		if (HCMGlobalDataManager.getInstance().getInCutFluxMode(_mContext)) {
			convertView.findViewById(R.id.item_pBar).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.item_pBar).setVisibility(View.VISIBLE);
			AQuery mAq = new AQuery(convertView);
			mAq.id(R.id.item_pic).progress(R.id.item_pBar).image(imageUrl, true, false, 0, 0, new BitmapAjaxCallback() {

				@Override
				protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
					super.callback(url, iv, bm, status);
					if (status.getCode() == 200) {
						imgBg.setVisibility(View.INVISIBLE);
					} else {
						imgBg.setVisibility(View.VISIBLE);
					}
				}

			});
		}

		// Whole prices drop their decimals and fractional ones keep the model's string: "30.00"
		// parses to 30.0 and shows as 30, while "12.50" stays "12.50".
		Double price = Double.parseDouble(model.getPrice());
		String pp = null;
		if (price - price.intValue() > 0) {
			pp = model.getPrice();
		} else {
			pp = String.valueOf(price.intValue());
		}
		pp = pp.replace(".00", "");
		titelText.setText(model.getGroupName().trim());
		dpriceText.setText("￥" + pp);
		price = Double.parseDouble(model.getOriginalPrice());
		if (price - price.intValue() > 0) {
			pp = model.getOriginalPrice();
		} else {
			pp = String.valueOf(price.intValue());
		}
		pp = pp.replace(".00", "");
		opriceText.setText("￥" + pp);
		// Strikes through the original price to mark it as the old price.
		opriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// 绑订手机版信息
		price = Double.parseDouble(model.getMobilePrice());
		// The app price replaces the struck original price only when it is positive and the
		// discount flag is set; Double.toString prints 25 as "25.0".
		if (price > 0 && model.getIsMobileDiscount()) {
			mpriceText.setVisibility(View.VISIBLE);
			opriceText.setVisibility(View.GONE);
			mpriceText.setText("app 下单 " + price.toString() + "元");
		} else {
			mpriceText.setVisibility(View.GONE);
			opriceText.setVisibility(View.VISIBLE);
		}

		oderText.setText(model.getSaleCount().toString() + "人已买");
		Ln.e("我离我最近的距离： " + model.getDistance());

		// The distance block needs both distance sort and a non-negative distance; it shows meters
		// as kilometers with two decimals and hides the rating bar.
		if (State == WHAT_ORDER_DISTANCE && model.getDistance().intValue() >= 0) {
			distanceLinear.setVisibility(View.VISIBLE);
			distanceText.setVisibility(View.VISIBLE);
			distancttitleView.setVisibility(View.VISIBLE);
			selfRatingbar.setVisibility(View.GONE);
			DecimalFormat df = new DecimalFormat("0.00");
			Double km = model.getDistance().intValue() / 1000.0;
			distanceText.setText(df.format(km).toString() + "km");
		} else if (State == WHAT_ORDER_COMMENT_DESC) {
			distanceLinear.setVisibility(View.VISIBLE);
			// Divides by 20 and rounds up only when the remainder exceeds 10: 70 gives 3, 75 gives
			// 4; a star of 0 is shown as the full 5.
			int score = (int) (model.getStar() / 20);
			if (model.getStar() % 20 > 10) {
				score++;
			}
			if (model.getStar() == 0) {
				score = 5;
			}
			distanceText.setVisibility(View.GONE);
			distancttitleView.setVisibility(View.GONE);
			selfRatingbar.setVisibility(View.VISIBLE);
			selfRatingbar.SetScore(score);
		} else {
			distanceLinear.setVisibility(View.GONE);
		}

		if (model.getIsNotNeedOrder()) {
			isNotNeedOrder.setVisibility(View.VISIBLE);
		} else {
			isNotNeedOrder.setVisibility(View.GONE);
		}

		if (model.getIsTodayNew()) {
			isNew.setVisibility(View.VISIBLE);
		} else {
			isNew.setVisibility(View.GONE);
		}

		// 预热未开始
		View btnOnStartView = (View) convertView.findViewById(R.id.btn_onstart);
		// An unstarted preheat deal shows its start button and hides the distance block even if
		// the sort branch above showed it.
		if (model.getIsPreheat_UnStart() == 1) {
			btnOnStartView.setVisibility(View.VISIBLE);
			distanceLinear.setVisibility(View.GONE);
		} else {
			btnOnStartView.setVisibility(View.GONE);
		}

		// The promotion text is written only when present; whether it is visible is decided in
		// OnShowPos.
		if (!TextUtils.isEmpty(model.getOnTopString())) {
			txtPromotion.setText(model.getOnTopString());
		}
		// Must run after binding, because it sets the final gray line and promotion visibility for
		// this row.
		OnShowPos(position, convertView);
		return convertView;
	}

	/**
	 * Compares this row's on-top string with the previous row's, and a change starts a new group:
	 * for strings A, A, B, row 0 shows line and header, row 1 neither, row 2 both; an empty string
	 * after A shows the line but no header.
	 */
	void OnShowPos(int pos, View convertView) {
		GetProductListModel model = (GetProductListModel) getItem(pos);

		View itemOntopView = (View) convertView.findViewById(R.id.item_ontop_grayline);
		String protionStr = model.getOnTopString();
		View itemOnPromotion = (View) convertView.findViewById(R.id.item_ontop);

		int pre = pos - 1;
		int next = pos + 1;

		String preProtionStr = "";
		String suffixProtionStr = "";

		// Clamping makes row 0 its own predecessor, so its string always equals preProtionStr; the
		// pos == 0 checks restore the line and header that the equality test would otherwise hide.
		if (pre < 0) {
			pre = 0;
		}
		if (next > getCount() - 1) {
			next = getCount() - 1;
		}
		suffixProtionStr = ((GetProductListModel) getItem(next)).getOnTopString();

		preProtionStr = ((GetProductListModel) getItem(pre)).getOnTopString();

		if (pos == 0) {
			itemOntopView.setVisibility(View.VISIBLE);
		}

		if (!protionStr.equals(preProtionStr)) {
			itemOntopView.setVisibility(View.VISIBLE);
		} else {
			itemOntopView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(protionStr)) {
			if (pos == 0) {
				itemOnPromotion.setVisibility(View.VISIBLE);
			}
			if (protionStr.equals(preProtionStr) && pos != pre) {
				itemOnPromotion.setVisibility(View.GONE);
			}
			if (!protionStr.equals(preProtionStr)) {
				itemOnPromotion.setVisibility(View.VISIBLE);
			}
		} else {
			itemOnPromotion.setVisibility(View.GONE);
		}

		if (pos == 0) {
			itemOntopView.setVisibility(View.VISIBLE);
		}
	}
}
