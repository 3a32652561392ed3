/*
 * Shows hot search tags as grid cells, one PhoneHotTagsModel per cell, inflated from the layout id
 * given by the caller and reused when the grid passes a recycled view.
 */
package com.cyvavo.hcm.Group.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavo.hcm.Group.Model.PhoneHotTagsModel;
import com.cyvavo.hcm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索gridview标签适配器
 */
public class SearchGridViewAdapter extends BaseAdapter {
    private List<PhoneHotTagsModel> mapList;
    private LayoutInflater mLayoutInflater;
    private int resourceId;
    private Context _mContext;
    public SearchGridViewAdapter(Context context, int resourceId, List<PhoneHotTagsModel> objects){
        mapList = new ArrayList<PhoneHotTagsModel>();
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
        // Ids are positions, so they follow the list order rather than the tag's identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = mLayoutInflater.inflate(resourceId, null);
        }

        PhoneHotTagsModel map = (PhoneHotTagsModel) getItem(position);
        TextView titelText = (TextView) convertView.findViewById(R.id.search_tagitem);
        // Tag names are trimmed before display, so spaces around a name in the data do not change
        // the cell's text; a null name would throw here.
        titelText.setText(map.getTagName().trim());
        return convertView;
    }

}
