/*
 * Lists the enabled payment options of type 3 for one order. A tap opens UserOrderSucceedActivity
 * with a pay-page URL built from the order code and the chosen pay code. onCreate takes the order
 * code from the "ordercode" extra and calls LoadPayTypes. LoadPayTypes fetches GetPaymentTypeList
 * through HttpResponse and passes the returned list to FillBanks. FillBanks adds one clickable row
 * per enabled entry and tags it with its pay code, and the activity's own onClick turns that tag
 * into the bank code of the URL.
 */
package com.cyvavo.hcm.Main.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.Model.GetPayTypeList;
import com.cyvavo.hcm.Main.Model.GetPayTypeModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.RequestDataHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;

import java.util.List;

public class UserOrderBankSelectXYKActivity extends BaiDuStatisticsActivity
		implements OnClickListener {

	/**
	 * Stays null when the launching intent carries no "ordercode", which then shows up as "null"
	 * inside the URL.
	 */
	String _mOrderMessage;
	LinearLayout _linearBanksLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_userbankselect2);
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
		_mOrderMessage = getIntent().getStringExtra("ordercode");
		
		_linearBanksLayout = (LinearLayout) findViewById(R.id.linear_banktypes);

		this.findViewById(R.id.bankselect2_btnback).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		LoadPayTypes();
	}

	void LoadPayTypes() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("action", "GetPaymentTypeList");

		// 信用卡 3
		requestParams.put("type", Integer.valueOf(3));
		requestParams.put("userid", HCMGlobalDataManager
				.getInstance().getUserId());
		requestParams.put("key", "YOUR_SERVICE_KEY");

		// The whole request, service key and user id included, is carried in the query string
		// after '?'.
		String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;
		HttpResponse httpResponse = new HttpResponse(this);
		httpResponse.getData(GetPayTypeList.class, url,
				new RequestDataHandler() {

					@Override
					public void onSuccess(Object obj) {
						// Only the success path is handled; no failure callback is supplied here.
						GetPayTypeList getPayTypeList = (GetPayTypeList) obj;
						List<GetPayTypeModel> lsGetPayTypeLists = getPayTypeList
								.getLs();
						FillBanks(lsGetPayTypeLists);
					}
				});
	}

	private void FillBanks(List<GetPayTypeModel> bankModels) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Removing old rows first keeps a second load from showing each entry twice.
		_linearBanksLayout.removeAllViews();
		for (final GetPayTypeModel bank : bankModels) {
			// Entries whose getIsEnable is false are skipped entirely.
			if(bank.getIsEnable())
			{
			View view = inflater.inflate(R.layout.listitem_userbankselect, null);
			_linearBanksLayout.addView(view);
			final AQuery aq = new AQuery(view);
			TextView item_name = (TextView) view.findViewById(R.id.item_name);
			item_name.setText(bank.getPayName());

			// The tag is the link between a row and onClick, which puts it into the URL as
			// bankcode.
			view.setTag(bank.getPayCode());
			view.setOnClickListener(this);
			
			// The two true flags turn on memory and file caching, and the zeros mean no target
			// width and no fallback image. After item_icon loads, cat_img gets the same URL when
			// the status is 200 and the bitmap is narrower than 100 pixels, such as 48. Any other
			// result, such as 150 pixels or a non-200 status, falls back to the local image for
			// the pay code.
			aq.id(R.id.item_icon).image(bank.getIconUrl(),
					true, true, 0, 0, new BitmapAjaxCallback() {

						@Override
						protected void callback(String url, ImageView iv,
								Bitmap bm, AjaxStatus status) {
							super.callback(url, iv, bm, status);
							if (status.getCode() == 200
									&& bm.getWidth() < 100) {
								aq.id(R.id.cat_img).image(
										bank.getIconUrl(), true, true);
							} else {
								aq.id(R.id.cat_img).image(
										GlobalStatic.GetLocalImgFromCode(bank
												.getPayCode()));
							}
						}
					});
			}
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		Intent itt = new Intent();
		String urlhead = "http://" + UnitHelper.GetServiceNetHead()
				+ "/WapPayOrder.aspx?ordercode=";
		// The pay type is always 102 here. For example, order A1 with tag B2 produces
		// ordercode=A1&paytype=102&bankcode=B2.
		String urlend = "&paytype=102&bankcode=" + v.getTag();
		bundle.putString("succeedurl", urlhead + _mOrderMessage + urlend);
		itt.putExtras(bundle);
		itt.setClass(this, UserOrderSucceedActivity.class);
		startActivity(itt);
		// Placed after startActivity so the incoming screen slides in from the right.
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
	}
}
