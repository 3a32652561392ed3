/*
 * Binds a list of GetProductListModel entries to rows inflated from a layout id given by the
 * caller, for use as carousel or list items. getView reuses a recycled row when one is given. It
 * then fills the title, sale price, struck-through original price and sale count from the model at
 * that position, and starts an asynchronous AQuery image load into the picture view with its
 * progress bar. The adapter keeps the caller's list itself, so later changes to that list show on
 * the next layout pass.
 */
package com.cyvavo.hcm.Group.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.cyvavo.hcm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图片适配器
 */
public class PagePicViewAdapter extends BaseAdapter {

    private List<GetProductListModel> mapList;
    private LayoutInflater mLayoutInflater;
    private int resourceId;
    public PagePicViewAdapter(Context context, int resourceId, List<GetProductListModel> objects){
        mapList = new ArrayList<GetProductListModel>();
        this.resourceId = resourceId;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mapList = objects;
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
        // Row ids are just positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = mLayoutInflater.inflate(resourceId, null);
        }

        GetProductListModel map = (GetProductListModel) getItem(position);
        TextView titelText = (TextView) convertView.findViewById(R.id.item_btitel);
        TextView dpriceText = (TextView)convertView.findViewById(R.id.item_bdprice);
        TextView opriceText = (TextView) convertView.findViewById(R.id.item_boprice);
        TextView oderText = (TextView)convertView.findViewById(R.id.item_boder);
        TextView distancetxt = (TextView)convertView.findViewById(R.id.item_bdispancetxt);
        TextView distanceText = (TextView)convertView.findViewById(R.id.item_bdistance);

        String imageUrl = map.getBigPhoto();
        AQuery aQuery = new  AQuery(convertView);
        // The two boolean arguments are AQuery's memory-cache and file-cache flags, so images are
        // cached in memory but not on disk.
        aQuery.id(R.id.item_bpic).progress(R.id.item_bpBar).image(imageUrl, true, false, 0,0);

        titelText.setText(map.getGroupName().trim());
        dpriceText.setText("￥"+map.getPrice());
        opriceText.setText("￥"+map.getOriginalPrice());
        opriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//该效果为中间一横线

        oderText.setText(map.getSaleCount().toString());
        // Distance shows only for positive values: 999999 is shown as unknown, and any other
        // value, e.g. 350, as "350m".
        if(map.getDistance()>0){
            distancetxt.setVisibility(View.VISIBLE);
            if(map.getDistance() == 999999){
                distanceText.setText("未知");
            }else{
                distanceText.setText(map.getDistance().toString()+"m");
            }
        }
        return convertView;
    }

}
