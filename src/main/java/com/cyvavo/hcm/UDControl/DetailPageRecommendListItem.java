/*
 * Row for one recommended product: shows its name, sale price and struck-through original price,
 * and on tap opens a detail activity with the product id. The target activity is picked by product
 * type, and any other type falls back to the class the caller passed in.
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
import com.cyvavo.hcm.Group.Activity.DetailPageTravelActivity;
import com.cyvavo.hcm.Group.Activity.NewSupplierDetail1;
import com.cyvavo.hcm.R;

/**
 * 详情图文列表
 */
public class DetailPageRecommendListItem extends LinearLayout {
	
	final Context _mcontext;

	DetailPageActivity.RecommendInfoModel _model;
	
	TextView groupname;
	
	TextView price;
	
	TextView oprice;
	
	ImageView jiantou;
	
	RelativeLayout relativelayout;
	
	public DetailPageRecommendListItem(final Context context, DetailPageActivity.RecommendInfoModel model, final Class clazz)
	{
		super(context);
		_mcontext = context;
		
		_model = model;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_detailrecommend_item, this);
		groupname = ((TextView)findViewById(R.id.groupname));
				
		price = ((TextView)findViewById(R.id.price));

		oprice = ((TextView)findViewById(R.id.oprice));

		jiantou = ((ImageView)findViewById(R.id.jiantou));
		
		relativelayout = ((RelativeLayout)findViewById(R.id.todetailpage));
		
		groupname.setText(model.getProductName());
		price.setText(model.getProductSalePrice());
		oprice.setText(model.getProductOriginalPrice());
		// setFlags replaces all of the paint's flags rather than adding strike-through to them.
		oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		relativelayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				// Types 3, 1 and 2 override the caller's class; for example type 2 opens
				// DetailPageTravelActivity, while type 4 keeps clazz.
				Class clz = clazz;
				if (_model.getProductType() == 3) {
					clz = NewSupplierDetail1.class;
				}else if (_model.getProductType() == 1) {
					clz = DetailPageActivity.class;
				}else if (_model.getProductType() == 2) {
					clz = DetailPageTravelActivity.class;
				}
		        // Every target receives the id under the same groupid key.
		        it.putExtra("groupid", _model.getProductId());
		        it.setClass(_mcontext, clz);
		        _mcontext.startActivity(it);
			}
		});
	}
}
