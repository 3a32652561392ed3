/*
 * Fetches the daily recommended products for the stored city, groups them by the calendar day of
 * their start date and shows them in an expandable list with one group per day. onCreate sends the
 * request, and on success prepareDicData splits the flat list into per-day lists; the first item
 * of each list supplies that group's heading. The adapter and the child click listener read the
 * same mListModelList, so a clicked position maps to the model that was drawn in that row. Tapping
 * a product opens the travel or the ordinary detail page, chosen by the product's flag, and a
 * non-empty successful load records today's date as the last daily-recommendation date.
 */
package com.cyvavo.hcm.My.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Activity.DetailPageTravelActivity;
import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.My.Model.GetRecommendProductModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.common.http.HttpResponse;
import com.cyvavo.hcm.common.http.RequestDataHandler;
import com.cyvavo.hcm.common.http.async.RequestParams;
import com.cyvavo.hcm.util.Ln;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class My_Daily_Recommend extends BaiDuStatisticsActivity {

    DailyRecommendAdapter mExpandableListAdapter;

    /**
     * Group headings, kept in step with mListModelList: entry i is the heading for the products in
     * mListModelList entry i.
     */
    List<String> groupTitlesList = new ArrayList<String>();
    /**
     * Starts empty and is replaced by the grouped result on success, so child positions from the
     * list always index into the data the adapter was built with.
     */
    List<List<GetProductListModel>> mListModelList = new ArrayList<List<GetProductListModel>>();

    private ExpandableListView listView; // ListView控件声明

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide-in transition for entering this screen.
        overridePendingTransition(R.animator.in_from_right,
                R.animator.out_to_left);
        setContentView(R.layout.my_activity_daily_recommend);

        // Must run before the request, because the success callback uses listView to attach the
        // adapter.
        setViews();

        // The loading overlay stays visible until one of the callbacks hides it, on failure, on a
        // non-positive code or on a positive code.
        findViewById(R.id.loadinglayout).setVisibility(View.VISIBLE);

        HCMGlobalDataManager.getInstance()
                .getCityIdBySharedPreferences(this).intValue();
        RequestParams requestParams = new RequestParams();
        // The stored city id is sent as text in the query string.
        String cityId = HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(this).toString();
        requestParams.put("action", "GetDailyRecommendProducts");
        requestParams.put("cityID", cityId);
        // Asks for the first page of at most 100 products, with a days value of 7.
        requestParams.put("days", "7");
        requestParams.put("pageIndex", "1");
        requestParams.put("pageSize", "100");
        requestParams.put("key", "YOUR_API_KEY");

        // The full URL is the JSON service URL, a question mark, then the string form of the
        // request parameters.
        String url = UnitHelper.GetJsonServiceUrl() + "?" + requestParams;

        HttpResponse httpResponse = new HttpResponse(this);

        httpResponse.getData(GetRecommendProductModel.class, url,
                new RequestDataHandler() {
                    @Override
                    public void onFail(ResultModule error) {
                        super.onFail(error);
                        findViewById(R.id.loadinglayout).setVisibility(
                                View.GONE);
                    }

                    @Override
                    public void onSuccess(Object obj) {

                        GetRecommendProductModel mymodel = (GetRecommendProductModel) obj;

                        // A positive code counts as success; any other code hides the overlay and
                        // only logs the server's message.
                        if (mymodel.getCode() > 0) {
                            List<GetProductListModel> ls = mymodel
                                    .getRecommendProducts();
                            findViewById(R.id.loadinglayout).setVisibility(
                                    View.GONE);

                            // A null or empty product list leaves the screen empty and does not
                            // record today's date.
                            if (ls != null && ls.size() > 0) {
                                mListModelList = prepareDicData(ls);
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm");

                                for (int i = 0; i < mListModelList.size(); i++) {
                                    // get(0) cannot fail here because prepareDicData never adds an
                                    // empty group. The heading shows the first item's start time
                                    // to the minute, although grouping is by day only.
                                    Date strtDate = mListModelList.get(i).get(0).getStartDate();
                                    groupTitlesList.add(simpleDateFormat.format(strtDate));

                                }

                                // The adapter keeps references to these two lists rather than its
                                // own copies.
                                mExpandableListAdapter = new DailyRecommendAdapter(
                                        My_Daily_Recommend.this, groupTitlesList, mListModelList);

                                listView.setAdapter(mExpandableListAdapter);

                                mExpandableListAdapter.notifyDataSetChanged();

                                // Only the first day's group opens automatically; the others stay
                                // collapsed until tapped.
                                if (groupTitlesList.size() > 0) {
                                    // 当有数据的时候 展开第一组
                                    listView.expandGroup(0);
                                }

                                // Today's date, as yyyy-MM-dd, is saved as the last date the daily
                                // recommendations were loaded.
                                Date dowDate = new Date();

                                SimpleDateFormat df = new SimpleDateFormat(
                                        "yyyy-MM-dd");
                                String dsString = df.format(dowDate);

                                HCMGlobalDataManager.getInstance()
                                        .setLastDailyRecommendDate(
                                                My_Daily_Recommend.this,
                                                dsString);

                            }
                        } else {
                            findViewById(R.id.loadinglayout).setVisibility(
                                    View.GONE);
                            Ln.e(mymodel.getMessageInfo());
                        }
                    }
                });
    }

    /**
     * Walks the source once in order and opens a new group whenever an item's yyyy-MM-dd start
     * date differs from that of the previous dated item, so it groups correctly only if the source
     * is already sorted by date. For days A, A, B, A it yields three groups: [A, A], [B], [A].
     * Items with no start date are logged and left out; an empty source returns an empty list.
     * Every group it creates holds at least one item.
     */
    List<List<GetProductListModel>> prepareDicData(List<GetProductListModel> source) {
        List<List<GetProductListModel>> mymodel = new ArrayList<List<GetProductListModel>>();

        if (source.size() > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");

            List<GetProductListModel> groupModels = new ArrayList<GetProductListModel>();
            GetProductListModel model;
            // Starting from an empty string makes the first dated item always open a new group.
            String lastDateString = "";
            for (int i = 0; i < source.size(); i++) {
                model = source.get(i);
                if (model.getStartDate() != null) {
                    String dateString = simpleDateFormat.format(model.getStartDate());
                    if (!dateString.equals(lastDateString)) {
                        lastDateString = dateString;
                        groupModels = new ArrayList<GetProductListModel>();
                        mymodel.add(groupModels);
                    }
                    groupModels.add(model);
                } else {
                    Ln.e("每日推荐的 产品的开始时间为空");
                }

            }

        }

        return mymodel;
    }

    /**
     * Finds the expandable list and wires the child click that opens a product's detail page.
     */
    void setViews() {
        new TopBarManager(this);

        listView = (ExpandableListView) findViewById(R.id.exlv_category);
        // Hides the default expand/collapse arrow.
        listView.setGroupIndicator(null);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Same indices the adapter uses in getChild, so the model is the product shown in
                // the tapped row.
                GetProductListModel model = mListModelList.get(groupPosition).get(childPosition);
                int groupId = model.getGroupProductId();
                Bundle bundle = new Bundle();
                // The detail page receives the product's group product id under the key "groupid".
                bundle.putInt("groupid", groupId);

                Intent itt = new Intent();
                itt.putExtras(bundle);

                Boolean IsTravelProduct = model.getIsTravelProduct();

                // Travel products open DetailPageTravelActivity; all others open
                // DetailPageActivity.
                if (IsTravelProduct) {
                    itt.setClass(My_Daily_Recommend.this, DetailPageTravelActivity.class);
                } else {
                    itt.setClass(My_Daily_Recommend.this,
                            DetailPageActivity.class);
                }

                startActivity(itt);
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }

    /**
     * Adapter over two parallel lists: groups holds one heading per day, and children holds that
     * day's products at the same index.
     */
    public class DailyRecommendAdapter extends BaseExpandableListAdapter {

        private Context mContext;
        private LayoutInflater layoutInflater;      // 适配器的界面生成器


        // 数据的声明和适配器的构造函数
        public List<String> groups;             // 组列表
        public List<List<GetProductListModel>> children;       // 子列表
        private List<String> cateList;      // 列表

        public DailyRecommendAdapter(Context context, List<String> groups,
                                     List<List<GetProductListModel>> children) {
            this.mContext = context;
            this.groups = groups;
            this.children = children;
            layoutInflater = LayoutInflater.from(context);
        }

        public Object getChild(int groupPosition, int childPosition) {
            return children.get(groupPosition).get(childPosition);
        }

        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are only positions within their group.
            return childPosition;
        }

        public int getChildrenCount(int groupPosition) {
            return children.get(groupPosition).size();
        }

        // 显示子项列表项
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // Rows are recycled, so every field below is set on each call, including visibility in
            // both directions, to clear what the previous product left behind.
            if (convertView == null) {

                convertView = layoutInflater.inflate(R.layout.list_listitem,
                        null);

            }

            GetProductListModel model = children.get(groupPosition)
                    .get(childPosition);

            TextView titelText = (TextView) convertView
                    .findViewById(R.id.item_titel);
            TextView dpriceText = (TextView) convertView
                    .findViewById(R.id.item_dprice);
            TextView opriceText = (TextView) convertView
                    .findViewById(R.id.item_oprice);
            TextView mpriceText = (TextView) convertView
                    .findViewById(R.id.item_mobileprice);
            TextView oderText = (TextView) convertView
                    .findViewById(R.id.item_oder);
            View distanceLinear = (View) convertView
                    .findViewById(R.id.linear_item_distance);
            TextView distanceText = (TextView) convertView
                    .findViewById(R.id.item_distance);

            ImageView isNotNeedOrder = (ImageView) convertView
                    .findViewById(R.id.item_notorder);

            ImageView isNew = (ImageView) convertView
                    .findViewById(R.id.item_new);

            View isOnPromotion = convertView.findViewById(R.id.item_ontop);
            TextView txtOntopView = (TextView) convertView.findViewById(R.id.txt_ontop);
            String imageUrl = model.getPhoto();

            // 省流量模式下不加载图片
            if (HCMGlobalDataManager.getInstance().getInCutFluxMode(mContext)) {
                // In that mode the progress bar is hidden and the image is not requested.
                convertView.findViewById(R.id.item_pBar).setVisibility(View.GONE);

            } else {
                convertView.findViewById(R.id.item_pBar).setVisibility(View.VISIBLE);
                AQuery aq = new AQuery(convertView);
                // AQuery loads the photo into item_pic and shows item_pBar while it loads.
                aq.id(R.id.item_pic).progress(R.id.item_pBar)
                        .image(imageUrl, true, false, 0, 0);
            }

            // A price with a fractional part keeps the server's text; a whole price drops the
            // decimals. For example "12.50" shows as ￥12.50元 and "12.00" as ￥12元.
            Double price = Double.parseDouble(model.getPrice());
            String priceString = "";

            if ((price - (int) price.doubleValue()) > 0) {
                priceString = model.getPrice();
            } else {
                priceString = String.valueOf((int) price.doubleValue());
            }

            titelText.setText(model.getGroupName().trim());
            dpriceText.setText("￥" + priceString + "元");

            price = Double.parseDouble(model.getOriginalPrice());
            if ((price - (int) price.doubleValue()) > 0) {
                priceString = model.getOriginalPrice();
            } else {
                priceString = String.valueOf((int) price.doubleValue());
            }
            opriceText.setText("￥" + priceString + "元");
            // setFlags replaces every paint flag with strike-through, so the original price is
            // always shown crossed out.
            opriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

            // A positive mobile price crosses out the normal price and shows the mobile price
            // using Double.toString, so 10 appears as "10.0元".
            price = Double.parseDouble(model.getMobilePrice());
            if (price > 0) {
                mpriceText.setVisibility(View.VISIBLE);
                dpriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                mpriceText.setText(price.toString() + "元");
            } else {
                // Replaces the paint flags, removing a strike-through that a recycled row may
                // still carry from a product with a mobile price.
                dpriceText.getPaint().setFlags(1);
                mpriceText.setVisibility(View.GONE);
            }

            oderText.setText(model.getSaleCount().toString());

            // 设置距离的数字
            if (model.getDistance() > 0) {
                distanceLinear.setVisibility(View.VISIBLE);
                if (model.getDistance() > 999999) {
                    distanceText.setText("未知");
                } else {
                    DecimalFormat df = new DecimalFormat("0.00");

                    Double km = model.getDistance() / 1000.0;

                    distanceText.setText(df.format(km).toString() + "km");
                }
            } else {
                distanceLinear.setVisibility(View.GONE);
            }

            if (model.getIsNotNeedOrder() == true) {
                isNotNeedOrder.setVisibility(View.VISIBLE);

            } else {
                isNotNeedOrder.setVisibility(View.GONE);

            }

            if (model.getIsTodayNew() == true) {
                isNew.setVisibility(View.VISIBLE);

            } else {
                isNew.setVisibility(View.GONE);

            }

            // The promotion badge shows only when the product has a non-empty on-top text, which
            // it displays.
            if(!TextUtils.isEmpty(model.getOnTopString())) {
                isOnPromotion.setVisibility(View.VISIBLE);
                txtOntopView.setText(model.getOnTopString());
            } else {
                isOnPromotion.setVisibility(View.GONE);
            }
            return convertView;
        }

        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        public int getGroupCount() {
            return groups.size();
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // 显示组列表项
            if (convertView == null) {

                // Inflates with the parent for layout parameters but does not attach, which the
                // adapter contract requires.
                convertView = layoutInflater.inflate(R.layout.daily_recomment_group_view, parent,
                        false);

            }
            // 取得当前组列表名称
            TextView title = (TextView) convertView
                    .findViewById(R.id.item_title);
            // Five leading spaces indent the heading text within the group row.
            String t = "     " + groups.get(groupPosition);
            title.setText(t);

            return convertView;
        }

        /**
         * Children must be selectable for the child click listener set in setViews to be called.
         */
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public boolean hasStableIds() {
            return true;
        }
    }

}
