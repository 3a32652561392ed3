/*
 * Shows each refund record as one row of an AdapterView. getView reuses or inflates the row layout
 * and fills the title, order code, expiry date and order date. It loads the record's photo unless
 * the global cut-flux mode is on. It also splits the coupon state across three one-character
 * views, each in a colour for that state. The adapter reads positions straight from the list it
 * was given, so getCount, getItem and getView stay in step with that list.
 */
package com.cyvavo.hcm.My.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.My.Model.GetRefundListModel;
import com.cyvavo.hcm.R;

import java.util.ArrayList;
import java.util.List;

public class MyRefundListViewAdapter extends BaseAdapter {

    /**
     * Replaced by the caller's list in the constructor, so the adapter shows that list and not a
     * copy of it.
     */
    private List<GetRefundListModel> mapList = new ArrayList<GetRefundListModel>();
    private LayoutInflater mLayoutInflater;
    private int resourceId;

    private Context _mContext;

    /**
     * listControlID is the layout resource inflated for every new row. The context is kept for the
     * cut-flux check in getView.
     */
    public MyRefundListViewAdapter(Context context, int listControlID, List<GetRefundListModel> list) {
        this.resourceId = listControlID;
        mLayoutInflater = LayoutInflater.from(context);
        this.mapList = list;
        _mContext = context;
    }

    @Override
    public int getCount() {
        return mapList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mapList.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get control
        if (convertView == null) {
            // A recycled convertView is kept, so every field set below overwrites what the row
            // showed for an earlier position.
            convertView = mLayoutInflater.inflate(resourceId, null);
        }

        // 获取列表项目
        final GetRefundListModel myorder = (GetRefundListModel) getItem(position);

        // 取得itemview中的控件对象
        TextView titelText = (TextView) convertView.findViewById(R.id.mycoupon_title);
        TextView couponnum = (TextView) convertView.findViewById(R.id.mycoupon_couponnum);
        TextView expiredate = (TextView) convertView.findViewById(R.id.mycoupon_expiredate);
        TextView buydate = (TextView) convertView.findViewById(R.id.mycoupon_buydate);

        final View imgBg = convertView.findViewById(R.id.main_ad);

        // 设置Ad image
        String imageUrl = myorder.getPhoto();

        // Rewrites either of two fixed host prefixes in the photo URL to the single upload host.
        // An empty or null URL skips this and goes to the loader unchanged.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrl = imageUrl.replace("http://192.168.1.33:9394/", "http://upload.images.example/");
            imageUrl = imageUrl.replace("http://203.0.113.24:9394/", "http://upload.images.example/");

        }

        // In cut-flux mode no image is requested and the progress bar is hidden. Otherwise the bar
        // is shown and AQuery hides it when the load ends, caching the bitmap in memory only.
        if (HCMGlobalDataManager.getInstance().getInCutFluxMode(_mContext)) {
            convertView.findViewById(R.id.mycoupon_pb).setVisibility(View.GONE);

        } else {
            // 显示加载进度
            convertView.findViewById(R.id.mycoupon_pb).setVisibility(View.VISIBLE);

            ((AQuery) new AQuery(convertView).id(R.id.mycoupon_pic).progress(R.id.mycoupon_pb)).image(imageUrl, true, false, 0, 0, new BitmapAjaxCallback() {

                // After the default handling sets the bitmap, a 200 status hides the main_ad
                // placeholder and any other status shows it. A failed load therefore leaves the
                // placeholder visible over the picture area.
                protected void callback(String url, ImageView iv, android.graphics.Bitmap bm, AjaxStatus status) {
                    super.callback(url, iv, bm, status);

                    if (status.getCode() == 200) {
                        imgBg.setVisibility(View.INVISIBLE);
                    } else {
                        imgBg.setVisibility(View.VISIBLE);
                    }
                };
            });
        }

        // 设置控件值
        titelText.setText(myorder.getGroupName().trim());
        couponnum.setText(myorder.getOrderCode());
        // The group name on the line above and the expire date here must be non-null, because trim
        // and toString are called on them.
        expiredate.setText(myorder.getExpireDt().toString());
        buydate.setText(myorder.getOrderDt());

        // 找到控件
        String buystateString = myorder.getCouponState();
        TextView txtTextView1 = (TextView) convertView.findViewById(R.id.mycoupon_state1);
        TextView txtTextView2 = (TextView) convertView.findViewById(R.id.mycoupon_state2);
        TextView txtTextView3 = (TextView) convertView.findViewById(R.id.mycoupon_state3);

        // "已退款" is shown as its three characters in dark red, "退款中" in green and "未消费" in grey.
        // Any other state leaves the three views as they were, including text from a recycled row.
        // The state must be non-null, since equals is called on it.
        if (buystateString.equals("已退款")) {
            txtTextView1.setTextColor(Color.parseColor("#990000"));
            txtTextView2.setTextColor(Color.parseColor("#990000"));
            txtTextView3.setTextColor(Color.parseColor("#990000"));
            txtTextView1.setText("已");
            txtTextView2.setText("退");
            txtTextView3.setText("款");

        } else if (buystateString.equals("退款中")) {
            txtTextView1.setTextColor(Color.parseColor("#22aa33"));
            txtTextView2.setTextColor(Color.parseColor("#22aa33"));
            txtTextView3.setTextColor(Color.parseColor("#22aa33"));
            txtTextView1.setText("退");
            txtTextView2.setText("款");
            txtTextView3.setText("中");

        } else if (buystateString.equals("未消费")) {
            txtTextView1.setTextColor(Color.parseColor("#999999"));
            txtTextView2.setTextColor(Color.parseColor("#999999"));
            txtTextView3.setTextColor(Color.parseColor("#999999"));
            txtTextView1.setText("未");
            txtTextView2.setText("消");
            txtTextView3.setText("费");
        }

        return convertView;
    }
}
