/*
 * Fills a grid of the user's gifts. Each cell shows the amount after a ￥ sign and the gift name,
 * and, when the expiry string contains a 'T', the part before it after a 有效期 label. getItem
 * returns null for every position; only getCount and getView read the stored list.
 */
package com.cyvavo.hcm.My.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavo.hcm.My.Model.GetMyGiftModel;
import com.cyvavo.hcm.R;

import java.util.ArrayList;
import java.util.List;

public class MyGift_Adapter extends BaseAdapter{
    

    
    private Activity _activity;
    Integer _giftType;
    private ArrayList<GetMyGiftModel> _data;
     /**
      * Static, so it is shared by every instance and is replaced by the inflater of the most
      * recently constructed adapter's activity.
      */
     private static LayoutInflater inflater=null;
    
     
    @Override
    public int getCount() {
        return _data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
   
    
    public MyGift_Adapter(Activity activity, int giftType, List<GetMyGiftModel> data) {
        _activity = activity;
        _giftType=giftType;
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        _data =(ArrayList<GetMyGiftModel>) data;
        inflater = ( LayoutInflater )_activity.
                                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
       
        if(convertView==null)
            vi = inflater.inflate(R.layout.my_giftgrid_item, null);
       
        TextView number = (TextView)vi.findViewById(R.id.number);
        TextView minConsumption = (TextView)vi.findViewById(R.id.min_consumpition); 
        TextView expireDate = (TextView)vi.findViewById(R.id.expireDate); 
        number.setText("￥ "+_data.get(position).getMoney().toString()); 
        String txtString=_data.get(position).getGiftName();
        minConsumption.setText(txtString); 
        // indexOf returns -1 when the expiry string has no 'T', and the expiry label is then not
        // set.
        int i=_data.get(position).getExpireDate().indexOf('T');
           if (i!=-1)
           {
             String txtDateString="有效期："+_data.get(position).getExpireDate().substring(0,i);
             expireDate.setText(txtDateString);
           }
        
        
        // Padding is set in code on every bind, 10 pixels on each side, replacing the layout's own
        // padding.
        vi.setPadding(10, 10, 10, 10);
        return vi;
    }

   
   
}
