/*
 * Row showing a time and a place taken from a string array, inflated from a small two-text layout.
 */
package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavo.hcm.R;

/**
 * 详情页面考察时间区域
 */
public class DetailPageTourTimeItem extends LinearLayout {

	TextView time;
	
	TextView place;
	
	public DetailPageTourTimeItem(Context context, String[] item) 
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_detailtour_time_item, this);
		time = ((TextView)findViewById(R.id.textView1));
		place = ((TextView)findViewById(R.id.textView2));
		time.setText(item[0]);		
		
		// The array needs at least one element; with one the place is blanked, and with three or
		// more it keeps the layout's text.
		if (item.length == 2) {
			place.setText(item[1]);
		}
		else if (item.length == 1) {
			place.setText("");
		}
		
	}

}
