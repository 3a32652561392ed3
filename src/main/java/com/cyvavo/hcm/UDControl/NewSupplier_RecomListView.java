/*
 * Builds one recommended-product row for a supplier list from a GetProductListModel. It inflates
 * supplier_recomm_listitem into this LinearLayout and fills it once in the constructor. It follows
 * the same rules as Index_ListView: whole prices lose their decimals, and the original price is
 * struck through unless a positive app-only price replaces it. The image also loads through AQuery
 * except in cut-flux mode. Unlike that row, the photo URL is used as given and the sale count
 * reads "已售N份".
 */
package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.GlobalStatic;

public class NewSupplier_RecomListView extends LinearLayout {

	private Context ct;

	/**
	 * The price strings must parse as numbers, and the group name and sale count must be non-null,
	 * or construction throws.
	 */
	public NewSupplier_RecomListView(Context context, GetProductListModel model) {
		super(context);
		ct = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.supplier_recomm_listitem, this);
		AQuery aq = new AQuery(this);

		TextView titelText = (TextView) findViewById(R.id.item_titel);
		TextView dpriceText = (TextView) findViewById(R.id.item_dprice);
		TextView opriceText = (TextView) findViewById(R.id.item_oprice);
		TextView oderText = (TextView) findViewById(R.id.item_oder);
		View isNotNeedOrder = findViewById(R.id.item_notorder);
		final View imgBg = findViewById(R.id.ImageView1);
		View isNew = findViewById(R.id.item_new);
		TextView mpriceText = (TextView) findViewById(R.id.item_mobileprice);

		// The photo URL goes to AQuery unchanged, with no prefix rewriting.
		String imageUrl = model.getPhoto();

		// In cut-flux mode the progress bar is hidden and no image request is made.
		if (HCMGlobalDataManager.getInstance().getInCutFluxMode(ct)) {
			findViewById(R.id.item_pBar).setVisibility(View.GONE);
		} else {
			findViewById(R.id.item_pBar).setVisibility(View.VISIBLE);
			// Memory cache on, file cache off, no target width and no fallback image; item_pBar
			// shows while loading.
			aq.id(R.id.item_pic).progress(R.id.item_pBar)
					.image(imageUrl, true, false, 0, 0, new BitmapAjaxCallback() {
						@Override
						protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
							super.callback(url, iv, bm, status);
							// A 200 status hides the placeholder but keeps its space; any other
							// status leaves it visible.
							if (status.getCode() == 200) {// 图片加载成功, 隐藏背景图
								imgBg.setVisibility(View.INVISIBLE);
							} else {
								imgBg.setVisibility(View.VISIBLE);
							}
						};
					});
		}

		titelText.setText(model.getGroupName().trim());
		String priceString = "";
		Double price = Double.parseDouble(model.getPrice());
		// Whole values lose their decimals: "30.0" gives 30.0 - 30 = 0 and is shown as "30", while
		// "29.9" keeps its fraction and is shown as received.
		if (price - (int) price.doubleValue() > 0.0) {
			priceString = model.getPrice();
		} else {
			priceString = String.valueOf((int) price.doubleValue());
		}

		titelText.setText(model.getGroupName().trim());
		dpriceText.setText("￥" + priceString);
		// The original price uses the same whole-number rule, reusing price and priceString.
		price = Double.parseDouble(model.getOriginalPrice());
		if (price - (int) price.doubleValue() > 0.0) {
			priceString = model.getOriginalPrice();
		} else {
			priceString = String.valueOf((int) price.doubleValue());
		}

		opriceText.setText("￥" + priceString);
		// 加删除线
		opriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		// Reads as "已售" followed by the count and "份".
		oderText.setText("已售" + model.getSaleCount().toString() + "份");

		// 手机小于480, 调整字体大小
		if (GlobalStatic.ScreenWidth <= 480) {
			dpriceText.setTextSize(12);
			opriceText.setTextSize(12);
			oderText.setTextSize(12);
		}

		price = Double.parseDouble(model.getMobilePrice());
		// A positive app price with the discount flag replaces the original price, otherwise the
		// original shows; Double.toString always includes a decimal point, so 25 is shown as "app
		// 下单25.0元".
		if (price > 0 && model.getIsMobileDiscount()) {
			// 显示手机下单价格, 隐藏原价格
			mpriceText.setVisibility(View.VISIBLE);
			opriceText.setVisibility(View.GONE);

			mpriceText.setText("app 下单" + price.toString() + "元");
		} else {
			mpriceText.setVisibility(View.GONE);
			opriceText.setVisibility(View.VISIBLE);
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
	}
}
