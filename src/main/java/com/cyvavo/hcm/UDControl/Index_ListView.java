/*
 * Builds one product row for a list from a GetProductListModel. The constructor inflates
 * list_listitem1 into this LinearLayout, then fills the title, price, sale count, badges and
 * promotion views in a single pass. The picture is fetched asynchronously through AQuery unless
 * HCMGlobalDataManager reports cut-flux mode, and the load callback toggles a placeholder
 * background. All state lives in the child views and nothing refreshes them after construction, so
 * a different model needs a new instance.
 */
package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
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

/*
 * 首页详情 自定义控件
 */
public class Index_ListView extends LinearLayout {
	private Context ct;

	/**
	 * The price strings must parse as numbers, and the group name and sale count must be non-null,
	 * otherwise parseDouble, trim or toString throws and construction fails.
	 */
	public Index_ListView(Context context, GetProductListModel model) {
		super(context);
		ct = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's views directly to this
		// LinearLayout, so the findViewById calls below search its own children.
		inflater.inflate(R.layout.list_listitem1, this);
		AQuery aq = new AQuery(this);

		TextView titelText = (TextView) findViewById(R.id.item_titel);
		TextView dpriceText = (TextView) findViewById(R.id.item_dprice);
		TextView opriceText = (TextView) findViewById(R.id.item_oprice);
		TextView oderText = (TextView) findViewById(R.id.item_oder);
		View distanceLinear = findViewById(R.id.linear_item_distance);
		View isNotNeedOrder = findViewById(R.id.item_notorder);
		final View imgBg = findViewById(R.id.ImageView1);
		final TextView txtPromotion = (TextView) findViewById(R.id.txt_ontop);
		View isNew = findViewById(R.id.item_new);
		TextView mpriceText = (TextView) findViewById(R.id.item_mobileprice);
		final View itemOnPromotion = findViewById(R.id.item_ontop);
		View item_ontop_grayline = findViewById(R.id.item_ontop_grayline);
		View btnOnStartView = findViewById(R.id.btn_onstart);

		// equals(1) compares against a boxed Integer 1, so the start-pending button is shown only
		// for that exact value and any other value hides it.
		if (model.getIsPreheat_UnStart().equals(1)) {
			btnOnStartView.setVisibility(View.VISIBLE);
		} else {
			btnOnStartView.setVisibility(View.GONE);
		}

		String imageUrl = model.getPhoto();
		// Only a non-empty URL is rewritten: the two fixed server prefixes are mapped onto one
		// image host prefix, and URLs with any other prefix pass through unchanged.
		if (!TextUtils.isEmpty(imageUrl)) {
			imageUrl = imageUrl.replace("http://192.168.1.33:9394/",
					"http://images.example/");
			imageUrl = imageUrl.replace("http://203.0.113.24:9394/",
					"http://images.example/");
		}
		
		// In cut-flux mode the progress bar is hidden and no image request is made, so item_pic
		// keeps whatever the layout gives it.
		if (HCMGlobalDataManager.getInstance().getInCutFluxMode(ct)) {
			findViewById(R.id.item_pBar).setVisibility(View.GONE);
		} else {
			findViewById(R.id.item_pBar).setVisibility(View.VISIBLE);
			// AQuery shows item_pBar while loading; the arguments ask for memory caching but no
			// file caching, no target-width downsampling and no fallback image.
			aq.id(R.id.item_pic).progress(R.id.item_pBar)
					.image(imageUrl, true, false, 0, 0, new BitmapAjaxCallback() {
						@Override
						protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
							// The superclass callback puts the bitmap into the ImageView, and only
							// after that is the placeholder toggled.
							super.callback(url, iv, bm, status);
							// INVISIBLE rather than GONE keeps the placeholder's space in the
							// layout; any non-200 status, such as a failed request, leaves it
							// visible.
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
		// A zero fractional part is dropped: "58.00" gives 58.0 - 58 = 0.0, so "58" is shown,
		// while "58.50" leaves 0.5 and is shown as received.
		if (price - (int) price.doubleValue() > 0.0) {
			priceString = model.getPrice();
		} else {
			priceString = String.valueOf((int) price.doubleValue());
		}
		titelText.setText(model.getGroupName().trim());
		dpriceText.setText("￥" + priceString);
		// The original price goes through the same whole-number rule, reusing price and
		// priceString.
		price = Double.parseDouble(model.getOriginalPrice());
		if (price - (int) price.doubleValue() > 0.0) {
			priceString = model.getOriginalPrice();
		} else {
			priceString = String.valueOf((int) price.doubleValue());
		}
		opriceText.setText("￥" + priceString);
		// 加删除线
		opriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// The sale count is shown followed by "人已买".
		oderText.setText(model.getSaleCount().toString() + "人已买");

		// The distance row is always hidden in this item.
		distanceLinear.setVisibility(View.GONE);

		// 手机小于480, 调整字体大小
		if (GlobalStatic.ScreenWidth <= 480) {
			dpriceText.setTextSize(12);
			opriceText.setTextSize(12);
			oderText.setTextSize(12);
		}
		price = Double.parseDouble(model.getMobilePrice());
		// The app-only price replaces the struck-through original price only when it is positive
		// and the discount flag is set; Double.toString always includes a decimal point, so 12 is
		// shown as "app 下单12.0元".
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

		// A non-empty promotion string shows the promotion row together with its gray divider; a
		// null or empty string hides both.
		if (!TextUtils.isEmpty(model.getOnTopString())) {
			itemOnPromotion.setVisibility(View.VISIBLE);
			txtPromotion.setText(model.getOnTopString());

			item_ontop_grayline.setVisibility(View.VISIBLE);
		} else {
			itemOnPromotion.setVisibility(View.GONE);

			item_ontop_grayline.setVisibility(View.GONE);
		}

	}

}
