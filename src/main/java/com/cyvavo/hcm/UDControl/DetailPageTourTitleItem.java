/*
 * Row showing two titles taken from a string array, inflated from a small two-text layout.
 */
package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavo.hcm.R;

/**
 * 详情页面考察区域
 */
public class DetailPageTourTitleItem extends LinearLayout {

	TextView title1;
	
	TextView title2;
	
	public DetailPageTourTitleItem(Context context,String[] item) 
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_detailtour_title_item, this);
		title1 = ((TextView)findViewById(R.id.textView1));
		title2 = ((TextView)findViewById(R.id.textView2));
		title1.setText(item[0]);		
		
		// The array needs at least one element; with one the second title is blanked, and with
		// three or more it keeps the layout's text.
		if (item.length == 2) {
			title2.setText(item[1]);
		}
		else if (item.length == 1) {
			title2.setText("");
		}
		

	}

}
