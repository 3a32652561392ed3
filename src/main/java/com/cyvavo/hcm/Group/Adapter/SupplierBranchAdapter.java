/*
 * Lists a supplier's branches with name, address, distance, a call button and a map entry. Each
 * getView binds the row to the model at its position. The location area stores the branch name in
 * GlobalStatic.BaiduSupplierName and opens SupplierAddressLoc with the address and coordinates,
 * while the call button hands the phone number to UnitHelper.ProcessCallTel. The context must be
 * an Activity, because the call handler casts it to one.
 */
package com.cyvavo.hcm.Group.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Model.GetSupplierBranchModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.baidumap.SupplierAddressLoc;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SupplierBranchAdapter extends BaseAdapter{

    private List<GetSupplierBranchModel> mapList;
    private LayoutInflater mLayoutInflater;
    private int resourceId;
    private Context _mContext;

    public SupplierBranchAdapter(Context context, List<GetSupplierBranchModel> objects) {
        mapList = new ArrayList<GetSupplierBranchModel>();
        // The row layout is fixed here, unlike the other adapters, which take it from the caller.
        this.resourceId = R.layout.activity_supplier_branch_list_item;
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
        final GetSupplierBranchModel model = (GetSupplierBranchModel) getItem(position);

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(resourceId, null);
        }

        // rebind on every call so recycled rows open the location of their current branch
        convertView.findViewById(R.id.relative_loc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name goes through a static field rather than the intent, so it is written
                // before the activity is started and stays until the next such click overwrites
                // it.
                GlobalStatic.BaiduSupplierName = model.getBranchName();

                Intent intent = new Intent(_mContext, SupplierAddressLoc.class);
                Bundle bundle = new Bundle();
                bundle.putString("address", model.getAddress());
                // X is sent as longitude and Y as latitude, both as strings.
                bundle.putString("lng", model.getCoordinateX().toString());
                bundle.putString("lat", model.getCoordinateY().toString());
                intent.putExtras(bundle);
                _mContext.startActivity(intent);
            }
        });

        TextView titelText = (TextView) convertView.findViewById(R.id.item_branch_name);
        TextView addressText = (TextView) convertView.findViewById(R.id.item_address);
        View btnCallView = convertView.findViewById(R.id.relative_btn_call);
        if(StringUtil.IsEmpty(model.getPhone())){
            // INVISIBLE rather than GONE keeps the button's space, so rows with and without a
            // phone number line up the same.
            btnCallView.setVisibility(View.INVISIBLE);
        }else{
            btnCallView.setVisibility(View.VISIBLE);
        }
        btnCallView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast needs the adapter's context to be an Activity; any other
                        // context type throws ClassCastException on click.
                        UnitHelper.ProcessCallTel((Activity) _mContext, model.getPhone());
                    }
                });
        TextView							distanceTxt = (TextView)convertView.findViewById(R.id.item_distance);
        double d = model.getDistance();
        // Distance is formatted to two decimals, e.g. 1.5 becomes "1.50km" and 0.1234 becomes
        // "0.12km".
        DecimalFormat    df   = new DecimalFormat("0.00");
        Ln.e("他妈的  怎么都是0.00"+d);
        distanceTxt.setText(df.format(d) + "km");

        titelText.setText(model.getBranchName());
        // The address is set only when it is non-empty, and then it is trimmed.
        if(!StringUtil.IsEmpty(model.getAddress())){
            addressText.setText(model.getAddress().trim());
        }

        return convertView;
    }
}
