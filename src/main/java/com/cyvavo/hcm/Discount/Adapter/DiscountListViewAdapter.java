/*
 * Fills list rows with discount products: getView inflates or reuses a row from the given layout,
 * sets the title, price, original price and sale count text, and loads the big photo through
 * AQuery with a progress view unless HCMGlobalDataManager reports cut-flux mode for the stored
 * context.
 */
package com.cyvavo.hcm.Discount.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.Discount.Model.GetDiscountProductListModel;
import com.cyvavo.hcm.R;

import java.util.ArrayList;
import java.util.List;

public class DiscountListViewAdapter extends BaseAdapter {
    private int resourceId;
    private LayoutInflater mLayoutInflater;

    private  List<GetDiscountProductListModel> mapList = new ArrayList<GetDiscountProductListModel>();
    private Context thisContext;
    public DiscountListViewAdapter(Context context, int resource, List<GetDiscountProductListModel> objects)
    {
        resourceId = resource;
        mLayoutInflater = LayoutInflater.from(context);
        // The caller's list is kept by reference and replaces the empty initial list, so later
        // changes to it reach getCount and getView.
        mapList = objects;
        thisContext = context;
    }
    @Override
    public int getCount() {
        return mapList.size();

    }

    @Override
    public Object getItem(int i) {
        return mapList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the row id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
        {
            convertView = mLayoutInflater.inflate(resourceId, null);
        }
        GetDiscountProductListModel map = (GetDiscountProductListModel)getItem(position);

        TextView titelText = (TextView)convertView.findViewById(R.id.coupon_title);
        TextView dprice = (TextView)convertView.findViewById(R.id.coupon_price);
        TextView oprice  = (TextView)convertView.findViewById(R.id.coupon_oprice);
        TextView salenum = (TextView)convertView.findViewById(R.id.coupon_salenum);
        String imageUrl = map.getBigPhoto();
        // In cut-flux mode the progress view is hidden and no image is fetched; otherwise AQuery
        // shows the progress view while loading, with memory caching on and file caching off.
        if(HCMGlobalDataManager.getInstance().getInCutFluxMode(thisContext)){
            convertView.findViewById(R.id.coupon_pb).setVisibility(View.GONE);
        }else{
            convertView.findViewById(R.id.coupon_pb).setVisibility(View.VISIBLE);
            AQuery aq = new AQuery(convertView);
            aq.id(R.id.coupon_img).progress(R.id.coupon_pb).image(imageUrl, true, false, 0, 0);
        }
        // trim() makes a null group name throw here, while a null original price or sale count
        // would show as the text null.
        titelText.setText(map.getGroupName().trim());
        dprice.setText(map.getPrice());
        oprice.setText("￥"+map.getOriginalPrice());
        salenum.setText(map.getSaleCount()+"张");

        return convertView;
    }
}
