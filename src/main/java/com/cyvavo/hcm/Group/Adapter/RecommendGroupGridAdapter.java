/*
 * Fills a grid of recommended products shown below a detail page, with each cell giving the
 * product name, sale price and struck-through original price. Each cell's clickable layout carries
 * its RecommendInfoModel as a view tag. A click reads that tag to open DetailPageActivity for the
 * product, so a recycled cell opens the product it currently shows.
 */
package com.cyvavo.hcm.Group.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity.RecommendInfoModel;
import com.cyvavo.hcm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细页面下方推荐适配器
 */
public class RecommendGroupGridAdapter extends BaseAdapter{

    private List<DetailPageActivity.RecommendInfoModel> mapList;
    private LayoutInflater mLayoutInflater;
    private int resourceId;
    /**
     * Kept for building and launching the detail intent on click.
     */
    private Context _mContext;
    public RecommendGroupGridAdapter(Context context, int resourceId, List<RecommendInfoModel> objects){
        mapList = new ArrayList<DetailPageActivity.RecommendInfoModel>();
        this.resourceId = resourceId;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mapList = objects;
        this._mContext = context;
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
        if (convertView == null){
            convertView = mLayoutInflater.inflate(resourceId, null);
        }

        RecommendInfoModel map = (RecommendInfoModel) getItem(position);
        TextView groupnameText = (TextView) convertView.findViewById(R.id.groupname);
        TextView pricetxt = (TextView) convertView.findViewById(R.id.price);
        TextView opricetxt = (TextView)convertView.findViewById(R.id.oprice);
        RelativeLayout relativelayout = (RelativeLayout) convertView.findViewById(R.id.todetailpage);
        // Setting the tag on every bind keeps it matched to the model at this position when rows
        // are reused.
        relativelayout.setTag(map);
        groupnameText.setText(map.getProductName());
        // Price strings are shown exactly as the model returns them, without the currency sign
        // that PagePicViewAdapter adds.
        pricetxt.setText(map.getProductSalePrice());
        opricetxt.setText(map.getProductOriginalPrice());
        opricetxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//该效果为中间一横线
        relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendInfoModel _model = (RecommendInfoModel) v.getTag();
                Intent it = new Intent();
                // The product id is passed under the extra key "groupid", so the receiving screen
                // must read that key.
                it.putExtra("groupid", _model.getProductId());
                it.setClass(_mContext, DetailPageActivity.class);
                _mContext.startActivity(it);
            }
        });
        return convertView;
    }

}
