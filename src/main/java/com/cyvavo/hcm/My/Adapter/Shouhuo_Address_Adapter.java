/*
 * Lists contact records, one row each, showing person name, address string, mobile number and zip
 * code. The row marked as default gets a different background. Row ids come from each record's
 * contact id rather than from its position.
 */
package com.cyvavo.hcm.My.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavo.hcm.My.Model.GetShouhuoAddressModel;
import com.cyvavo.hcm.R;

import java.util.ArrayList;
import java.util.List;

public class Shouhuo_Address_Adapter extends BaseAdapter {
  
    private Activity activity;
    private ArrayList<GetShouhuoAddressModel> data;
    /**
     * The inflater is static, so every instance shares the one taken from the most recently
     * constructed adapter's Activity.
     */
    private static LayoutInflater inflater=null;
    public Shouhuo_Address_Adapter(Activity a, List<GetShouhuoAddressModel> dataList) {
        activity = a;
        // The list passed in must really be an ArrayList, or this cast throws ClassCastException.
        // The caller's list is kept as is, not copied.
        this.data = (ArrayList<GetShouhuoAddressModel>)dataList;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public int getCount() {
        return data.size();
    }
    
    public Object getItem(int position) {
        return data.get(position);
    }
    
    public long getItemId(int position) {
        // The contact id is narrowed to int for the row id, so two records with the same contact
        // id report the same id.
        return data.get(position).getUserContactId().intValue();
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        
        if (convertView == null) {
            vi = inflater.inflate(R.layout.shouhuo_address_lv_item, null);
        }
        
        TextView person = (TextView) vi.findViewById(R.id.shouhuo_address_list_item_txtview_persion);
        TextView address = (TextView) vi.findViewById(R.id.shouhuo_address_list_item_txtview_address);
        TextView mobile = (TextView) vi.findViewById(R.id.shouhuo_address_list_item_txtview_mobile);
        TextView youbian = (TextView) vi.findViewById(R.id.shouhuo_address_list_item_txtview_youbian);
        View rootView = vi.findViewById(R.id.rootview);
        
        // A background is set in both branches, so a recycled row that once held the default
        // record does not keep its highlight.
        if (data.get(position).isIsDefault() == true) {
            rootView.setBackgroundResource(R.drawable.bg_shouhuo_address_default);
        } else {
            rootView.setBackgroundResource(R.drawable.bg_shouhuo_address);
        }
        
        String userNameString = data.get(position).getUserRealName();
        
        person.setText(userNameString);
        address.setText(data.get(position).getAddrString());
        mobile.setText(data.get(position).getMobile());
        youbian.setText(data.get(position).getZipCode());
        
        return vi;
    }
}
