/*
 * Variant of the recommended-product row that uses a second layout and, on tap, always opens
 * DetailPageActivity with the product id under groupid, whatever the product type.
 */
package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.R;

/**
 * 详情图文列表
 */
public class DetailPageRecommendListItem2 extends LinearLayout {
	
	final Context _mcontext;

	DetailPageActivity.RecommendInfoModel _model;
	
	TextView groupname;
	
	TextView price;
	
	TextView oprice;
	
	ImageView jiantou;
	
	RelativeLayout relativelayout;
	
	public DetailPageRecommendListItem2(final Context context, DetailPageActivity.RecommendInfoModel model)
	{
		super(context);
		_mcontext = context;
		
		_model = model;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_detailrecommend_item2, this);
		groupname = ((TextView)findViewById(R.id.groupname));
				
		price = ((TextView)findViewById(R.id.price));

		oprice = ((TextView)findViewById(R.id.oprice));

		jiantou = ((ImageView)findViewById(R.id.jiantou));
		
		relativelayout = ((RelativeLayout)findViewById(R.id.todetailpage));
		TextView txt_oprice = (TextView) findViewById(R.id.txt_oprice);
		// This separate label is struck through but never filled from the model, so it keeps the
		// layout's own text.
		txt_oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		groupname.setText(model.getProductName());
		price.setText(model.getProductSalePrice());
		oprice.setText(model.getProductOriginalPrice());
		// setFlags replaces the paint's flags instead of adding strike-through to them.
		oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		relativelayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
		        it.putExtra("groupid", _model.getProductId());
		        it.setClass(_mcontext, DetailPageActivity.class);
		        _mcontext.startActivity(it);
			}
		});
	}
}
