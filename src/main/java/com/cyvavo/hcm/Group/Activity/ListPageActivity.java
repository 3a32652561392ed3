/*
 * Shows a pull-to-refresh list of products for one category, keyword and set of filter tags, and
 * lets the user change category, hot tag, landmark, sort order and tag filter from panels above
 * the list. The selection lives in shared fields (_CategoryId, _SearchName, _tagIdList,
 * _mOrderIndex). Each change sends a request through ListDataManager, and the reply on _mHandler
 * replaces or extends the adapter's list. Sub-category, hot-tag, landmark and filter-tag contents
 * arrive as ProcessListDataService replies on handler, while the distance order first asks
 * HCMLocationManager for a fix and continues in _mLocationHandler. onCreate must read the
 * launching intent before building the category menu and before the first load, and the chosen
 * order is kept in shared preferences through HCMGlobalDataManager.
 */
package com.cyvavo.hcm.Group.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.HCMLocationManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Discount.Activity.DiscountActivity;
import com.cyvavo.hcm.Group.Adapter.PageListViewAdapter;
import com.cyvavo.hcm.Group.Adapter.PagePicViewAdapter;
import com.cyvavo.hcm.Group.Manager.ListDataManager;
import com.cyvavo.hcm.Group.Model.DBLandMarkModel;
import com.cyvavo.hcm.Group.Model.GetProductListModel;
import com.cyvavo.hcm.Group.Model.GetTagByCategoryIDModel;
import com.cyvavo.hcm.Group.Model.PhoneHotTagsModel;
import com.cyvavo.hcm.Group.Service.ProcessListDataService;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.LoginHelper.UserLoginHelper;
import com.cyvavo.hcm.Main.LoginHelper.UserLoginProcessListener;
import com.cyvavo.hcm.Main.Model.MenuCategory;
import com.cyvavo.hcm.My.Activity.MyGroupActivity;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.FilterTagView;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.StringUtil;
import com.cyvavo.hcm.util.UToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the PullDownView listener for refresh and load-more gestures and as the row click
 * listener of the list it wraps; the nested touch listeners drive the header dropdowns.
 */
public class ListPageActivity extends BaiDuStatisticsActivity implements
        PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {
    /**
     * Order codes that match the values taken by _mOrderIndex and stored as the order preference:
     * 3 default, 4 distance, 5 and 6 price ascending and descending, 8 sales descending, 9 rating
     * descending. Code 7 has no branch in LoadData and gets its default load.
     */
    private static final int WHAT_ORDER_COMMENT_DESC = 9;
    private static final int WHAT_ORDER_DEFAULT = 3;
    private static final int WHAT_ORDER_DISTANCE = 4;
    private static final int WHAT_ORDER_PRICE_ASC = 5;
    private static final int WHAT_ORDER_PRICE_DESC = 6;
    private static final int WHAT_ORDER_QUANTITY_ASC = 7;
    private static final int WHAT_ORDER_QUANTITY_DESC = 8;
	/**
	 * Endpoint for the V3_GetTagByCategoryID filter-tag request; the host part comes from
	 * UnitHelper.GetServiceHead() when the activity instance is created.
	 */
	String wsUrl="http://"+UnitHelper.GetServiceHead()+"/userwebservice.asmx";
    private BaseAdapter _mListAdapter;
    private ListView _mListView;
    private PullDownView _mPullDownView;
    private List<GetProductListModel> _mListModels;
    private LinearLayout _mTagLayout;
    private Button _BtnSelectType;
    /**
     * Title shown on the category button. The intent's tagname extra replaces it, and when that
     * leaves it empty GetTopMenus looks the name up in the loaded menu by _CategoryId.
     */
    private String _GroupType = "全部";
    /**
     * Category id sent with list requests: 0 until the intent or a menu pick sets it, and -1 for
     * the all-categories view, which shows the hot-tag button. Picking a hot tag also writes that
     * tag's id here, so later loads send the tag id in this field.
     */
    private Integer _CategoryId = 0;
    private Button _BtnMy;
    private RelativeLayout _BtnTopTag, _BtnTopOrder, _BtnTopLandMark;
    /**
     * Keyword sent with list requests. It is filled from tagname when the intent has no usable
     * tagid, or from a hot tag's value, and cleared when a category is picked.
     */
    private String _SearchName = "";
    /**
     * Name of the highlighted top category, set by LoadFatherControl. A sub-category pick builds
     * the title as this name, a hyphen and the sub-category name, so A and B give A-B.
     */
    private String _CategoryString = "";
    /**
     * Each time FillAdapter runs, this picks PageListViewAdapter when true and PagePicViewAdapter
     * otherwise.
     */
    private boolean _DisplayIsList = true;
    /**
     * True while the category panel, or the tag/landmark/order dropdown, is closed; the toggles
     * read these to choose between opening and closing.
     */
    private Boolean _NineIsGone = true, _TagIsGone = true;
    /**
     * Index (0 hot tags, 1 landmarks, 2 order) of the header button touched last.
     * OrderTouchListener compares it to tell a repeat touch from a switch to another dropdown.
     */
    private Integer _CurrentTagIndex = 0;
    /**
     * Full labels, count suffix included, of the chosen hot tag and landmark. Row builders compare
     * labels with these to pick the highlight colour, and the click handlers skip a reload when
     * they match.
     */
    private String _CurrentTagName = "全部";
    private String _CurrentLandMarkName = "全部";
    /**
     * Maps top-level category ids to names. GetTopMenus fills it, and it is read when a top
     * category is highlighted or the all-categories entry is chosen.
     */
    private HashMap<Integer, String> _TypestrEnum;
    private ListDataManager _mPageManager;
    private ProgressDialog _mPD;
    
    private RelativeLayout filterLayout;
    private LinearLayout searchRightLayout,filterWhereLayout;
    private LinearLayout topCateLayout;
    private RelativeLayout groupNewSearchUpLayout, searchRightLoadLayout;
    private LinearLayout _ListNineLinear;
    private RelativeLayout ninelineaRelativeLayout;
    /**
     * Distinct category ids added through addCateIdsIntegers.
     */
    List<Integer> _mCateIdsIntegers = new ArrayList<Integer>();

    /**
     * Receives ProcessListDataService replies and the sub-category list posted by
     * LoadParentControl. msg.what selects the content: 2 sub-categories, 3 filter tags, 4 hot
     * tags, 5 landmarks, and -4 or -5 for failures that only hide rl3.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Appends one clickable row per sub-category to the right column.
                // LoadParentControl has already removed every row but the first, so rows from an
                // earlier pick do not pile up.
                case 2: // 小类
                    List<MenuCategory> chl = (List<MenuCategory>) msg.obj;
                    searchRightLoadLayout.setVisibility(View.GONE);
                    for (int i = 0; i < chl.size(); i++) {                    
                    	MenuCategory nuCategory = chl
                                .get(i);
                        View item = View.inflate(ListPageActivity.this,
                                R.layout.group_new_search_right_item, null);
                        // The row keeps its category id as its tag so the shared click handler
                        // knows which row was picked.
                        item.setTag(nuCategory.getCategoryID());
                      TextView tvname=  ((TextView) item
                                .findViewById(R.id.group_new_search_right_item_tvname));
                        tvname.setText(nuCategory.getCategoryName());
                      TextView tvcount=   (TextView) item
                                .findViewById(R.id.group_new_search_right_item_tvcount);
                        tvcount.setText(nuCategory.getProductCount().toString());
                        // Category 1000 shows no product count, like the top-level row built in
                        // GetTopMenus.
                        if (nuCategory.getCategoryID().equals(1000)) {
							tvcount.setVisibility(View.INVISIBLE);
						}
                        item.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                            	// The panel closes first, whatever was picked. Category 1000 then
                            	// opens DiscountActivity instead of reloading the list.
                            	listNineUp();
                                Integer temp = (Integer) v.getTag();
                                _CategoryId = temp;
                                Ln.e("我的 catid ："+_CategoryId);
                                if (_CategoryId.equals(1000)) {
									ActivityUtil.startActivity(ListPageActivity.this, DiscountActivity.class);
								}else {
                                // A new sub-category drops the keyword and any filter tags, so the
                                // request carries only the new id.
                                _SearchName = "";
                                _tagIdList.clear();
                              TextView vtvname=  ((TextView) v
                                        .findViewById(R.id.group_new_search_right_item_tvname));
                                _GroupType = _CategoryString + "-"
                                        + vtvname.getText().toString();
                                // Only the -1 id shows the hot-tag button. Any other id hides it
                                // and puts the category title in its label.
                                if (_CategoryId == -1) {
                                    _BtnTopTag.setVisibility(View.VISIBLE);
                                    ((TextView) findViewById(R.id.list_hottag_name_txt))
                                            .setText("热门标签");
                                } else {
                                    _BtnTopTag.setVisibility(View.GONE);
                                    ((TextView) findViewById(R.id.list_hottag_name_txt))
                                            .setText(_GroupType);
                                }
                                // CheckParentCatIds is true for 41 or 42 themselves and for their
                                // direct children. For those, the landmark button is hidden and a
                                // stored distance order (4) is replaced by the default (3) in both
                                // the field and the preferences. Any other category shows the
                                // landmark button again.
                                if (CheckParentCatIds(41, _CategoryId)||CheckParentCatIds(42, _CategoryId)) {
                                	 _BtnTopLandMark.setVisibility(View.GONE);
                                     Integer orderIndex2 = HCMGlobalDataManager
                                             .getInstance()
                                             .getOderIndexBySharedPreferences(ListPageActivity.this);
                                     if (orderIndex2 == 4) {
                                    	 _mOrderIndex = 3;
                                 		((TextView) findViewById(R.id.list_order_name_txt))
                        						.setText("默认排序");
                                 		HCMGlobalDataManager.getInstance().setOderIndexBySharedPreferences(ListPageActivity.this, _mOrderIndex);
									}
								}else {
									_BtnTopLandMark.setVisibility(View.VISIBLE);	
								}
                                // A distance order cannot load directly. It starts a location fix
                                // whose result reaches _mLocationHandler with what 4, and that
                                // handler requests the distance-sorted page.
                                if (_mOrderIndex == 4) {
                                    _mPD.show();
                                    _mLocation.StartGPS(ListPageActivity.this, _mLocationHandler, 4);
                                } else {
                                    _mPD.show();
                                    LoadData();
                                }
                                // Positive ids also get the filter button and a filter-tag
                                // request, whose reply comes back here as what 3. The parameter
                                // map is shared, so this put replaces the id from an earlier
                                // request.
                                if (_CategoryId > 0) {
                                    findViewById(R.id.list_group_filter_lyt)
                                            .setVisibility(View.VISIBLE);
                                    _getTagCateogryByIDParams.put(
                                            "categoryID", _CategoryId);
                                    ProcessListDataService.ProcessListTagCategory(
                                            3,
                                            handler,
                                            _getTagCateogryByIDParams,
                                            wsUrl,"V3_GetTagByCategoryID");
                                }
							}}
                        });
                        searchRightLayout.addView(item);
                    }
                    break;
                case 3:
                    // Builds the filter panel from the tags for the current category; the loop
                    // only logs them.
                    List<GetTagByCategoryIDModel> tagModel = (List<GetTagByCategoryIDModel>) msg.obj;
                    SetFilterView(tagModel);
                    for (GetTagByCategoryIDModel mo : tagModel) {
                        Ln.e("我的过滤标签 Name ID: " + mo.toString());
                    }
                    break;
                case 4:
                    // rl3 was made visible by OrderTouchListener when it sent the request. Hiding
                    // it and clearing the dropdown here makes room for the new rows.
                    findViewById(R.id.rl3).setVisibility(View.GONE);
                    _mTagLayout.removeAllViews();
                    List<PhoneHotTagsModel> hottagsModel = (List<PhoneHotTagsModel>) msg.obj;
                    // A synthetic first entry with id -1, an empty value and count 0 lets the user
                    // go back to all tags. Its count of 0 still passes the >= 0 test in
                    // InitTagList, so its label reads 全部（0）. Picking it sets _CategoryId to -1,
                    // _SearchName to an empty string and the heading back to 热门标签.
                    PhoneHotTagsModel model = new PhoneHotTagsModel();
                    model.setTagCounter(0);
                    model.setTagID(-1);
                    model.setTagName("全部");
                    model.setTagValue("");
                    // Inserts into the list carried by the message itself, so the reply's own list
                    // gains the extra entry at index 0.
                    hottagsModel.add(0, model);
                    for (PhoneHotTagsModel itemmodel : hottagsModel) {
                        InitTagList(itemmodel);
                    }
                    break;
                case 5:
                    findViewById(R.id.rl3).setVisibility(View.GONE);
                    _mTagLayout.removeAllViews();
                    List<DBLandMarkModel> hotlandmarkModel = (List<DBLandMarkModel>) msg.obj;
                    // Landmarks follow the same scheme, but the synthetic entry has id 0 and count
                    // 0, so RefreshByLandMark receives 0 when it is picked.
                    DBLandMarkModel model2 = new DBLandMarkModel();
                    model2.setLandmarksID(0);
                    model2.setLandmarksName("全部");
                    model2.setCounter(0);
                    hotlandmarkModel.add(0, model2);
                    for (DBLandMarkModel itemmodel : hotlandmarkModel) {
                        InitLandMarkList(itemmodel);
                    }
                    break;
                // Failure codes for the hot-tag and landmark requests only hide rl3. The dropdown
                // stays empty because OrderTouchListener cleared it before sending.
                case -4:
                case -5:
                    findViewById(R.id.rl3).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Runs after a login finishes, posted either from the login helper callback or from
     * ThirdLoginProcessFinish. It hides the login overlay and opens MyGroupActivity, and any
     * exception from that is swallowed. InitViewControl then runs again, re-reading the intent
     * extras and rebinding the header controls.
     */
    private Handler loginDoneHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                findViewById(R.id.navigationuser_includelogin).setVisibility(
                        View.GONE);
                Intent itt = new Intent();
                itt.putExtra("IsComeFromMain", false);
                itt.setClass(ListPageActivity.this, MyGroupActivity.class);
                startActivity(itt);
                overridePendingTransition(R.animator.in_from_right,
                        R.animator.out_to_left);
            } catch (Exception ex) {

            }
            InitViewControl();

        }
    };

    /**
     * Current order code (see the WHAT_ORDER constants). onCreate reads it from preferences, and
     * it is written back whenever the user picks an order, so LoadData, onRefresh,
     * SetTagOrderBackColor and the list adapter all see the same value.
     */
    Integer _mOrderIndex;

    /**
     * Builds one landmark row in the dropdown. The row's tag holds the landmark id, and its label
     * is the name plus the count in full-width brackets whenever the count is not negative.
     */
    private void InitLandMarkList(final DBLandMarkModel itemmodel) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        final TextView txt1 = new TextView(ListPageActivity.this);
        String temp = itemmodel.getLandmarksName();
        temp += itemmodel.getCounter() >= 0 ? "（" + itemmodel.getCounter() + "）"
                : "";
        txt1.setText(temp);
        txt1.setTextColor(Color.parseColor("#545454"));
        txt1.setTag(itemmodel.getLandmarksID());
        txt1.setPadding(40, 20, 40, 20);
        txt1.setTextSize(16);
        // The row is highlighted (#f4f4f4) only when its full label, count included, equals the
        // stored selection.
        if (txt1.getText().toString().equals(_CurrentLandMarkName)) {
            txt1.setBackgroundColor(Color.parseColor("#f4f4f4"));
        } else {
            txt1.setBackgroundColor(Color.parseColor("#e4e4e4"));
        }
        _mTagLayout.addView(txt1, layoutParams);
        txt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picking the row that is already selected does nothing, not even closing the
                // dropdown.
                if (!_CurrentLandMarkName.equals(txt1.getText().toString())) {
                    _mPD.show();
                    // Refreshes the list for this landmark in the stored city; the reply comes to
                    // _mHandler.
                    _mPageManager.RefreshByLandMark(_mHandler,
                            (Integer) txt1.getTag(), HCMGlobalDataManager
                                    .getInstance().getCityIdBySharedPreferences(
                                            ListPageActivity.this));
                    _CurrentLandMarkName = txt1.getText().toString();
                    // The header shows the plain name: the label is cut at the first full-width
                    // bracket, so X（12） becomes X, and the 全部 entry restores the default heading.
                    if (itemmodel.getLandmarksName().equals("全部")) {
                        ((TextView) findViewById(R.id.list_hotlandmark_name_txt))
                                .setText("热门商圈");
                    } else {
                        ((TextView) findViewById(R.id.list_hotlandmark_name_txt))
                                .setText(txt1.getText().toString().split("（")[0]);
                    }
                    // Closes the dropdown after the request has been sent.
                    tagListUp(1);
                }
            }
        });
	}

    /**
     * Adds catId to _mCateIdsIntegers unless an equal Integer is already there, so the list holds
     * each id once.
     */
    void addCateIdsIntegers(Integer catId){
    	 	if (!_mCateIdsIntegers.contains(catId)) {
            	_mCateIdsIntegers.add(catId);
			}
    }
    /**
     * Builds one hot-tag row. Its label, highlight and same-row check follow the same rules as
     * InitLandMarkList.
     */
    private void InitTagList(final PhoneHotTagsModel itemmodel) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        final TextView txt1 = new TextView(ListPageActivity.this);
        String temp = itemmodel.getTagName();
        temp += itemmodel.getTagCounter() >= 0 ? "（" + itemmodel.getTagCounter()
                + "）" : "";
        txt1.setText(temp);
        txt1.setTextColor(Color.parseColor("#545454"));
        txt1.setPadding(40, 20, 40, 20);
        txt1.setTextSize(16);
        if (txt1.getText().toString().equals(_CurrentTagName)) {
            txt1.setBackgroundColor(Color.parseColor("#f4f4f4"));
        } else {
            txt1.setBackgroundColor(Color.parseColor("#e4e4e4"));
        }
        _mTagLayout.addView(txt1, layoutParams);
        txt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!_CurrentTagName.equals(txt1.getText().toString())) {
                    _mPD.show();
                    // Picking a tag moves its id into _CategoryId and its value into _SearchName,
                    // so later refreshes, orders and page loads keep filtering by this tag.
                    _CategoryId = itemmodel.getTagID();
                    PhoneHotTagsModel tagModel = itemmodel;
                    _SearchName = itemmodel.getTagValue();
                    // Requests the tag-filtered first page in the stored city; the reply comes to
                    // _mHandler.
                    _mPageManager.RefreshByTag(_mHandler, itemmodel.getTagID(),
                            itemmodel.getTagValue(), HCMGlobalDataManager
                                    .getInstance().getCityIdBySharedPreferences(
                                            ListPageActivity.this));
                    _CurrentTagName = txt1.getText().toString();
                    if (itemmodel.getTagName().equals("全部")) {
                        ((TextView) findViewById(R.id.list_hottag_name_txt))
                                .setText("热门标签");
                    } else {
                        ((TextView) findViewById(R.id.list_hottag_name_txt))
                                .setText(txt1.getText().toString().split("（")[0]);
                    }
                    tagListUp(0);
                }
            }
        });
    }

	/**
	 * Setup order matters. The page manager and the inflater must exist before InitViewControlNew
	 * starts the menu request, whose callback inflates rows. InitViewControl must read the intent
	 * before InitViewControlNew uses _CategoryId to decide whether to fetch filter tags.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listpage);
        _mPageManager = new ListDataManager();
        _infInflater = LayoutInflater.from(this);
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        UnitHelper.cancelFullScreen(this);
        _TypestrEnum = new HashMap<Integer, String>();
        InitViewControl();
        InitViewControlNew();
        overridePendingTransition(R.animator.in_from_right,
                R.animator.out_to_left);
        _mPD = UnitHelper.GetLoadingProgressDialog(this);
        // Starts from the stored order, so the list opens in the order the user last chose.
        _mOrderIndex = HCMGlobalDataManager.getInstance()
                .getOderIndexBySharedPreferences(ListPageActivity.this);

        Ln.e("我的数据定位orderindex:" + _mOrderIndex);
        // A stored distance order becomes the default for categories whose distance option is
        // hidden. Unless the menu reply has already filled _allCategories, CheckParentCatIds can
        // match only ids equal to 41, 42, 53 or 54 here, not their children.
        if (_mOrderIndex == 4)
            if (isSepcialCategory())
                _mOrderIndex = 3;
        
        // The forgetOrder extra forces the default order for this visit; it is not written back to
        // the preferences here.
        if (_mIsForgetOrder) {
        	_mOrderIndex=3;
		}
        // First load. Its reply reaches _mHandler, or _mLocationHandler first when the order is
        // distance.
        LoadData();
    }

    /**
     * Loads the first page for the current order. Price, sales and rating requests send the
     * manager's stored tags, so they are set from _tagIdList first.
     */
    void LoadData() {
        Ln.e("我的列表 数据加载中的数据CAtid： "+_CategoryId);
        // The city id is read from shared preferences on every call, so a city change is picked up
        // by the next load.
        Integer _cityid = HCMGlobalDataManager.getInstance()
                .getCityIdBySharedPreferences(ListPageActivity.this);
        _mPageManager.setTagIDs(getTagIdString());
        switch (_mOrderIndex) {
            case 3:
                ((TextView) findViewById(R.id.list_order_name_txt))
                        .setText("默认排序");
                // Default order: the first page (index 0) with category, comma-joined tags and
                // keyword. The reply arrives on _mHandler.
                _mPageManager.LoadData(_mHandler, _CategoryId, getTagIdString(),_SearchName,
                		_cityid, 0);
                break;
            case 4:
                ((TextView) findViewById(R.id.list_order_name_txt))
                        .setText("离我最近");
                // The distance order swaps the order button's icon to q5 before the location fix
                // is requested.
                ViewGroup mg = (ViewGroup) findViewById(R.id.list_group_price_lyt);
                ((ImageView) mg.getChildAt(0)).setImageResource(R.drawable.q5);

                // No data request is sent yet. _mLocationHandler issues the distance-sorted
                // request with what 4 once a fix or an error arrives.
                _mLocation.StartGPS(ListPageActivity.this, _mLocationHandler, 4);
                _mPD.show();
                break;
            case 5:
                ((TextView) findViewById(R.id.list_order_name_txt))
                        .setText("价格最低");

                // true asks for ascending price. The price, sales and rating requests take no tag
                // string argument, which is why setTagIDs runs above.
                _mPageManager.OrderDataByPrice(_mHandler, _cityid, true, _CategoryId, _SearchName);
                break;
            case 6:
                ((TextView) findViewById(R.id.list_order_name_txt))
                        .setText("价格最高");
                _mPageManager.OrderDataByPrice(_mHandler, _cityid, false, _CategoryId, _SearchName);
                break;
            case 8:
                ((TextView) findViewById(R.id.list_order_name_txt))
                        .setText("销量最高");
                _mPageManager.OrderDataBySaleQuantity(_mHandler, _cityid, false, _CategoryId, _SearchName);
                break;
            case 9:
                ((TextView) findViewById(R.id.list_order_name_txt))
                        .setText("评分最高");
                _mPageManager.OrderDataByComment(_mHandler, _cityid, false, _CategoryId, _SearchName);
                break;
            // Handles code 7 and any other stored value by loading in the default order.
            default:
                ((TextView) findViewById(R.id.list_order_name_txt))
                        .setText("默认排序");
                _mPageManager.LoadData(_mHandler, _CategoryId, getTagIdString(),
                		_SearchName, _cityid, 0);
                break;
        }
    }

    /**
     * Posts the login-done message from a new thread. The Handler delivers it on the thread that
     * created it, the activity's main thread, so the UI work in loginDoneHandler runs there.
     */
    public void ThirdLoginProcessFinish() {
        Thread td = new Thread(new Runnable() {
            @Override
            public void run() {
                loginDoneHandler.sendEmptyMessage(0);
            }
        });
        td.start();
    }

    /**
     * Reads the launching intent into the selection fields, then finds the header controls and
     * wires their listeners. It runs again after a login and repeats all of this.
     */
    private void InitViewControl() {
    	// Both flags are re-read on every call, including the call after a login.
    	fromWecome = getIntent().getBooleanExtra("fromWelcome", false);
    	_mIsForgetOrder=getIntent().getBooleanExtra("forgetOrder", false);
        // A tagid extra above 0, or exactly -1, selects that category and uses tagname as the
        // title. For example, tagid 0 with tagname X leaves _CategoryId at 0 and uses X as both
        // the title and the keyword.
        if (getIntent().getIntExtra("tagid", 0) > 0
                || getIntent().getIntExtra("tagid", 0) == -1 ) {
            _CategoryId = getIntent().getIntExtra("tagid", -1);
            _GroupType = getIntent().getStringExtra("tagname");
        } else {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("tagname"))) {
                _GroupType = getIntent().getStringExtra("tagname");
                _SearchName = getIntent().getStringExtra("tagname");
            }
        }
        // getStringExtra returns null for a missing extra, so both fields are reset to empty
        // strings here before they reach the button and the requests.
        if (_GroupType == null) {
            _GroupType = "";
        }
        if (_SearchName == null) {
            _SearchName = "";
        }

        // filtertagid is a comma-separated list of filter tag ids. For example, 3,7 becomes the
        // entries 3 and 7, which every later load receives through getTagIdString.
        String tagidString = getIntent().getStringExtra("filtertagid");
        if (!TextUtils.isEmpty(tagidString)) {
            String[] sourceStrArray = tagidString.split(",");
            for (int i = 0; i < sourceStrArray.length; i++) {
                _tagIdList.add(sourceStrArray[i]);
            }
        }

        _BtnTopTag = (RelativeLayout) findViewById(R.id.list_group_default_lyt);
        _BtnTopLandMark = (RelativeLayout) findViewById(R.id.list_group_near_lyt);
        _BtnTopOrder = (RelativeLayout) findViewById(R.id.list_group_price_lyt);
        
        txtFilterBtn=(TextView) findViewById(R.id.list_filter_name_txt);
        // OrderTouchListener parses each button's view tag as an integer to learn which dropdown
        // it opens, so these three views must carry numeric tags.
        _BtnTopTag.setOnTouchListener(new OrderTouchListener());
        _BtnTopLandMark.setOnTouchListener(new OrderTouchListener());
        _BtnTopOrder.setOnTouchListener(new OrderTouchListener());

        _mPullDownView = (PullDownView) findViewById(R.id.list_pagelistview);
        // Registers this activity for onRefresh and onMore.
        _mPullDownView.setOnPullDownListener(this);

        _mListView = _mPullDownView.getListView();
        _mListView.setDivider(getResources().getDrawable(
                R.drawable.list_divider1));
        // Row taps go to onItemClick.
        _mListView.setOnItemClickListener(this);

        // Hot tags, landmarks and order rows are all placed into this one dropdown layout.
        _mTagLayout = (LinearLayout) findViewById(R.id.tag_linear);

        // Taps on the dim overlays close an open dropdown, reusing the index that opened it.
        findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_TagIsGone) {
                    tagListUp(_currentTagDown);
                }
            }
        });
        findViewById(R.id.rl4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!_TagIsGone) {
                    tagListUp(_currentTagDown);
                }
            }
        });

        _ListNineLinear = (LinearLayout) findViewById(R.id.list_ninelinear);
        _BtnMy = (Button) findViewById(R.id.list_btnmy);
        // Without a login, the login overlay opens, and loginDoneHandler continues to
        // MyGroupActivity once the login succeeds. With a login, that page opens directly.
        _BtnMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state comes from the shared HCMGlobalDataManager instance.
                if (!HCMGlobalDataManager.getInstance().getIsLogin()) {
                    findViewById(R.id.navigationuser_includelogin)
                            .setVisibility(View.VISIBLE);
                    findViewById(R.id.detail_includelogin).setVisibility(View.VISIBLE);

                    UserLoginHelper loginHelper = new UserLoginHelper(
                            ListPageActivity.this);
                    loginHelper
                            .setOnFinishListerner(new UserLoginProcessListener() {
                                @Override
                                public void onProcessFinish() {
                                    loginDoneHandler.sendEmptyMessage(0);
                                }
                            });
                } else {
                    findViewById(R.id.navigationuser_includelogin)
                            .setVisibility(View.GONE);
                    Intent itt = new Intent();
                    itt.putExtra("IsComeFromMain", false);
                    itt.setClass(ListPageActivity.this, MyGroupActivity.class);
                    startActivity(itt);
                    overridePendingTransition(R.animator.in_from_right,
                            R.animator.out_to_left);
                }
            }
        });

        // 菜单回调函数
        _BtnSelectType = (Button) findViewById(R.id.thirdlogin_title);
        _BtnSelectType.setText(_GroupType);
        // Toggles the category panel. An open dropdown is closed first, so only one panel shows at
        // a time.
        _BtnSelectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_NineIsGone) {
                    if (!_TagIsGone)
                        tagListUp(_currentTagDown);
                    listNineDown();
                } else
                    listNineUp();
            }
        });
        InitTagVisible();
        // When the activity was started from the welcome screen, the main activity is started
        // before this one finishes.
        View backView = findViewById(R.id.list_btnserach);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	if (fromWecome) {
                	ActivityUtil.startActivity(ListPageActivity.this, HCMMainActivity.class);
                	}
                    finish();
                }
            });
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back key event; repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            	if (fromWecome) {
                	ActivityUtil.startActivity(ListPageActivity.this, HCMMainActivity.class);
                	}
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    

    /**
     * Sets the hot-tag and landmark buttons from _CategoryId alone. -1 shows the hot-tag button
     * with its default heading; other ids hide it and show the category title. Only id 41 itself
     * hides the landmark button here, while the sub-category handler also checks the children of
     * 41 and 42.
     */
    private void InitTagVisible() {
        if (_CategoryId == -1) {
            _BtnTopTag.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.list_hottag_name_txt)).setText("热门标签");
        } else {
            _BtnTopTag.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.list_hottag_name_txt))
                    .setText(_GroupType);
        }
        if (_CategoryId == 41) {
            _BtnTopLandMark.setVisibility(View.GONE);
        } else
            _BtnTopLandMark.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights one top-level row. Every row gets the unselected text colour and a white
     * background, then root gets the darker text and the grey background.
     */
    private void LoadFatherControl(ViewGroup root) {
        // Expects root to be a row inflated in GetTopMenus, whose first child carries the
        // MenuCategory tag; its id looks up _CategoryString.
        ViewGroup relative = (ViewGroup) root.getChildAt(0);
        MenuCategory menuCategory = (MenuCategory) relative.getTag();
        _CategoryString = _TypestrEnum.get(menuCategory.getCategoryID());

        for (int i = 0; i < topCateLayout.getChildCount(); i++) {
            ViewGroup rootitem = (ViewGroup) topCateLayout.getChildAt(i);
            RelativeLayout itemrel = (RelativeLayout) rootitem.getChildAt(0);
            ((TextView) rootitem.findViewById(R.id.group_new_search_txt_cate))
                    .setTextColor(Color.parseColor("#666666"));
            itemrel.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        ((TextView) root.findViewById(R.id.group_new_search_txt_cate))
                .setTextColor(Color.parseColor("#333333"));
        relative.setBackgroundColor(Color.parseColor("#f8f8f8"));
    }

    /**
     * Keeps the first row of the right column and removes the rest. It then searches
     * _allCategories on a new thread and posts the first matching category's children to handler
     * as what 2, where the rows are built.
     */
    private void LoadParentControl(final Integer categoryID) {
        // Index 0 is the fixed first row, and removeViews drops the count-1 rows after it.
        int count = searchRightLayout.getChildCount();
        searchRightLayout.removeViews(1, count - 1);
        new Thread(new Runnable() {
            public void run() {
                for (MenuCategory menuCategory : _allCategories) {
                    // Integer ids are compared with equals, so values outside the small-integer
                    // cache still match.
                    if (menuCategory.getCategoryID().equals(categoryID)) {
                        Ln.e("nuCategory.getCategoryID().equals(categ: "
                                + menuCategory.getChildList().size());
                        Message msg = handler.obtainMessage(2);
                        msg.obj = menuCategory.getChildList();
                        msg.sendToTarget();
                        break;
                    }
                }
            }
        }).start();
    }

    /**
     * Wires the filter button, requests filter tags when the starting category qualifies, binds
     * the category panel views and starts the menu request.
     */
    private void InitViewControlNew() {
        findViewById(R.id.list_group_filter_lyt).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// The block is made visible before the branch, so either animation runs on
                    	// a shown view; the closing path hides it again when its animation ends.
                    	findViewById(R.id.list_filter_tag_block).setVisibility(View.VISIBLE);
                    	if (!_TagFilterIsGone) {
                    		filterViewNineUp();
						}else {
							filterViewNineDown();
						}
                    }
                });
        // Filter tags are fetched only for ids outside the listed set (-1, 0, 99, 68, 71, 60); the
        // reply arrives on handler as what 3.
        if (_CategoryId != -1 && _CategoryId != 0 && _CategoryId != 99
                && _CategoryId != 68 && _CategoryId != 71 && _CategoryId != 60) {
            findViewById(R.id.list_group_filter_lyt)
                    .setVisibility(View.VISIBLE);
            
            _getTagCateogryByIDParams.put("categoryID", _CategoryId);
            ProcessListDataService.ProcessListTagCategory(3,
                    handler, _getTagCateogryByIDParams,
                    wsUrl,"V3_GetTagByCategoryID");
        }
        
        // Taps on the panel's backdrop or on its close bar close the category panel.
        ninelineaRelativeLayout = (RelativeLayout) findViewById(R.id.list_ninelinear_lyt);
        ninelineaRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listNineUp();
            }
        });
        groupNewSearchUpLayout = (RelativeLayout) findViewById(R.id.group_new_search_up_lyt);
        groupNewSearchUpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listNineUp();
            }
        });
        searchRightLayout = (LinearLayout) findViewById(R.id.group_new_search_right_lyt);
        searchRightLoadLayout = (RelativeLayout) findViewById(R.id.group_new_search_right_loading_lyt);
        topCateLayout = (LinearLayout) findViewById(R.id.linear_big_cat);
        // Must follow the searchRightLayout and topCateLayout lookups, because the menu callback
        // fills those layouts.
        GetTopMenus();
    }

    /**
     * Returns true when CatId equals parentCatId, or when a loaded top-level category with id
     * parentCatId lists CatId among its direct children. For example, if category 41 lists child
     * 7, CheckParentCatIds(41, 7) is true and CheckParentCatIds(41, 8) is false. Deeper
     * descendants give false, and so does any non-equal pair while _allCategories is empty.
     */
    boolean CheckParentCatIds(Integer parentCatId, Integer CatId) {
        if (!parentCatId.equals(CatId)) {
            for (MenuCategory pCategory : _allCategories)
                if (pCategory.getChildList().size() > 0)
                    if (pCategory.getCategoryID().equals(parentCatId)) {
                        for (MenuCategory chiCategory : pCategory.getChildList()) {
                            Ln.e("当前的一级CATID："
                                    + chiCategory.getCategoryID() + "NAME:"
                                    + chiCategory.getCategoryName());
                            if (chiCategory.getCategoryID().equals(CatId)) {
                                return true;
                            }
                        }
                    }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Fetches the category menu for the stored city. On success it fills the left column with one
     * row per top-level category; a failure only hides the loading view.
     */
    private void GetTopMenus() {
        findViewById(R.id.group_new_search_include_loading).setVisibility(
                View.VISIBLE);
        // The reply is delivered through the RequestDataHandler's onSuccess or onFail.
        ProcessListDataService.ProcessMenus(HCMGlobalDataManager.getInstance()
                .getCityIdBySharedPreferences(ListPageActivity.this),
                new RequestDataHandler() {
                    @Override
                    public void onFail(ResultModule error) {
                        super.onFail(error);
                        findViewById(R.id.group_new_search_include_loading)
                                .setVisibility(View.GONE);
                    }
                    @Override
                    public void onSuccess(Object obj) {
                        findViewById(R.id.group_new_search_include_loading)
                                .setVisibility(View.GONE);
                        // Stored for CheckParentCatIds, LoadParentControl and the all-categories
                        // click.
                        _allCategories = (List<MenuCategory>) obj;
                        ViewGroup newSearchLayout = (ViewGroup) findViewById(R.id.group_new_search_lyt1);
                        // The left column grows by 51 dp per category, up to 420 dp. At density 2,
                        // 10 categories give 1020 px, which is capped at 840 px.
                        int vHeight = (int) (_allCategories.size() * 51 * GlobalStatic.Density);
                        if (vHeight > 420 * GlobalStatic.Density) {
                            vHeight = (int) (420 * GlobalStatic.Density);
                        }
                        newSearchLayout.getLayoutParams().height = vHeight;
                        // 左侧大类事件

                        if (_allCategories.size() > 0) {
                            for (MenuCategory menuCategory : _allCategories) {
                                // The title lookup runs only while _GroupType is empty. A
                                // top-level match shows the plain name and a child match shows the
                                // name with a down arrow; once a name is set, later categories
                                // skip the lookup.
                                if (StringUtil.IsEmpty(_GroupType)) {
                                    if (menuCategory.getCategoryID().equals(
                                            _CategoryId)) {
                                        _GroupType = menuCategory
                                                .getCategoryName();
                                        _BtnSelectType.setText(_GroupType);
                                    } else {
                                        List<MenuCategory> childMenus = menuCategory
                                                .getChildList();
                                        for (MenuCategory childMenu : childMenus) {
                                            if (childMenu
                                                    .getCategoryID().equals(
                                                            _CategoryId)) {
                                                _GroupType = childMenu
                                                        .getCategoryName();
                                                _BtnSelectType
                                                        .setText(_GroupType
                                                                + " ▼");
                                            }
                                        }
                                    }
                                }
                                // Every top-level category is recorded here, including a -1 entry
                                // if the menu has one; its name becomes the title when that entry
                                // is picked.
                                _TypestrEnum.put(menuCategory.getCategoryID(),
                                        menuCategory.getCategoryName());
                                final ViewGroup root = (ViewGroup) _infInflater
                                        .inflate(R.layout.list_big_cat_item,
                                                null);
                                View view = root
                                        .findViewById(R.id.group_new_search_cate_lyt);

                                TextView txtCat = (TextView) root
                                        .findViewById(R.id.group_new_search_txt_cate);
                                TextView txtCount = (TextView) root
                                        .findViewById(R.id.group_new_search_tvcate);

                                // Icons scale with screen width against a 720-pixel baseline. On a
                                // 1080-pixel screen the ratio is 1.5, so a 40-pixel icon becomes
                                // 60 pixels.
                                float rotion = GlobalStatic.ScreenWidth / 720.0F;
                                ImageView imgall = (ImageView) root
                                        .findViewById(R.id.group_new_search_img_cate);
                                RelativeLayout.LayoutParams reLayoutParams = (RelativeLayout.LayoutParams) imgall
                                        .getLayoutParams();
                                imgall.setScaleType(ImageView.ScaleType.FIT_XY);
                                reLayoutParams.height = (int) (reLayoutParams.height * rotion);
                                reLayoutParams.width = (int) (reLayoutParams.width * rotion);
                                txtCat.setText(menuCategory.getCategoryName());
                                txtCount.setText(menuCategory.getProductCount()
                                        .toString());
                                // Category 1000 hides both its count and the count's background
                                // view.
                                if (menuCategory.getCategoryID().equals(1000)) {
									txtCount.setVisibility(View.INVISIBLE);
									root.findViewById(R.id.rel_group_new_search_tvcate).setVisibility(View.INVISIBLE);
								}
                                // LoadFatherControl and the click handler below read this
                                // MenuCategory tag back.
                                view.setTag(menuCategory);
                                // Remote icons are loaded only for positive ids, so a -1 entry
                                // keeps the layout's own image.
                                if (menuCategory.getCategoryID() > 0) {
                                    SetCatImg(view);
                                }

                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        MenuCategory tagCategory = (MenuCategory) v
                                                .getTag();
                                        // The -1 entry resets to all categories. It hides the
                                        // filter button, clears the keyword and filter tags,
                                        // closes the panel, takes the title from _TypestrEnum,
                                        // empties the right column except its first row, and
                                        // reloads. Any other entry only highlights its row and
                                        // shows its sub-categories; the list reloads when one of
                                        // those is picked.
                                        if (tagCategory.getCategoryID() == -1) {
                                        	findViewById(R.id.list_group_filter_lyt).setVisibility(View.GONE);
                                            _CategoryId = -1;
                                            _SearchName = "";
                                            _tagIdList.clear();
                                            listNineUp();
                                            _GroupType = _TypestrEnum
                                                    .get(_CategoryId);

                                            InitTagVisible();
                                            LoadFatherControl(root);
                                            // 重置右侧小类
                                            View view = searchRightLayout
                                                    .getChildAt(0);
                                            // The first row of the right column is held, all rows
                                            // are removed, and that row is added back.
                                            searchRightLayout.removeAllViews();
                                            searchRightLayout.addView(view);
                                            // 加载非小类id的列表
                                            LoadData();
                                        } else {
                                            // 重置左侧大类
                                            LoadFatherControl(root);
                                            // 加载大类对应的小类
                                            LoadParentControl(tagCategory
                                                    .getCategoryID());
                                        }
                                    }
                                });

                                topCateLayout.addView(root);
                            }
                        }
                    }
                });
    }

    /**
     * Loads the category's icon2 URL into the row image with AQuery, using its memory and file
     * caches. When the HTTP status is not 200, categories 40, 41, 42, 44, 45, 47, 49, 70 and 1000
     * fall back to bundled drawables; other ids keep whatever the image view already shows.
     */
    private void SetCatImg(View viewgroup) {
        final MenuCategory menuCategory = (MenuCategory) viewgroup.getTag();
        final AQuery aq = new AQuery(viewgroup);
        aq.id(R.id.group_new_search_img_cate).image(menuCategory.getIcon2(),
                true, true, 0, 0, new BitmapAjaxCallback() {
                    @Override
                    protected void callback(String url, ImageView iv,
                                            Bitmap bm, AjaxStatus status) {
                        if (status.getCode() == 200) {
                            // Only a 200 status lets AQuery set the downloaded bitmap.
                            super.callback(url, iv, bm, status);
                        } else {
                            switch (menuCategory.getCategoryID()) {
                                case 40:
                                    aq.id(R.id.group_new_search_img_cate)
                                            .image(R.drawable.group_new_search_icon19);
                                    break;
                                case 41:
                                    aq.id(R.id.group_new_search_img_cate)
                                            .image(R.drawable.group_new_search_icon15);
                                    break;
                                case 42:
                                    aq.id(R.id.group_new_search_img_cate)
                                            .image(R.drawable.group_new_search_icon6);
                                    break;
                                case 44:
                                    aq.id(R.id.group_new_search_img_cate)
                                            .image(R.drawable.group_new_search_icon8);
                                    break;
                                case 45:
                                    aq.id(R.id.group_new_search_img_cate)
                                            .image(R.drawable.group_new_search_icon3);
                                    break;
                                case 47:
                                    aq.id(R.id.group_new_search_img_cate)
                                            .image(R.drawable.group_new_search_icon5);
                                    break;
                                case 49:
                                    aq.id(R.id.group_new_search_img_cate)
                                            .image(R.drawable.group_new_search_icon4);
                                    break;
                                case 70:
                                    aq.id(R.id.group_new_search_img_cate)
                                            .image(R.drawable.group_new_search_icon7);
                                    break;
						case 1000:
							aq.id(R.id.group_new_search_img_cate)
							.image(R.drawable.group_new_search_icon20);
							break;
                                default:
                            	
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Receives every ListDataManager reply. msg.what gives the kind: 0 first load, 1 refresh, 2
     * next page, 3 to 7 order results. The string Error in msg.obj shows an error dialog instead.
     */
    private Handler _mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The progress dialog is closed before anything else, so it goes away on success and
            // on error alike.
            if (_mPD.isShowing())
                _mPD.cancel();
            // The error test runs before the switch, so every reply code goes through it.
            if (!msg.obj.equals("Error")) {
                switch (msg.what) {
                    case 0:
                        if (msg.obj != null) {
                            FillAdapter(msg.obj);
                            if (_mListModels.size() > 0) {
                                // The item count is handed to the manager, whose finish flag later
                                // decides whether page replies are appended or end the paging.
                                _mPageManager.setFinishFlag(_mListModels.size());
                                _mPullDownView.notifyDidLoad();
                            } else {
                                _mPullDownView.notifyDidEmpty();
                            }
                        }
                        break;
                    case 1:
                        if (msg.obj != null) {
                            // The old list is cleared before FillAdapter swaps in the new one, so
                            // a refresh shows only the new items.
                            if (_mListModels != null)
                                _mListModels.clear();
                            FillAdapter(msg.obj);
                            if (_mListModels.size() > 0) {
                                _mPageManager.setFinishFlag(_mListModels.size());
                                _mPullDownView.notifyDidRefresh();
                            } else {
                                _mPullDownView.notifyDidEmpty();
                            }
                        }
                        break;
                    case 2:
                        // A next page is appended to the current list and the adapter is notified
                        // instead of rebuilt. The manager's page index advances only after rows
                        // were added. An empty page, or a finish flag already set, tells
                        // PullDownView there is nothing more.
                        List<GetProductListModel> tempList = (List<GetProductListModel>) msg.obj;
                        if (tempList.size() > 0) {
                            if (!_mPageManager.getFinishFlag()) {
                                _mPageManager.setFinishFlag(tempList.size());
                                _mListModels.addAll(tempList);
                                _mListAdapter.notifyDataSetChanged();
                                _mPullDownView.notifyDidMore();
                                _mPageManager.addPageIndex();
                            } else {
                                _mPullDownView.notifyDidFinish();
                            }
                        } else {
                            _mPullDownView.notifyDidFinish();
                        }
                        break;
                    case 3:
                        // Order replies re-enable the category and my-page buttons before filling
                        // the list with the reordered items.
                        _BtnSelectType.setEnabled(true);
                        _BtnMy.setEnabled(true);
                        FillAdapter(msg.obj);
                        if (_mListModels.size() > 0) {
                            _mPageManager.setFinishFlag(_mListModels.size());
                            _mPullDownView.notifyDidLoad();
                        } else {
                            _mPullDownView.notifyDidEmpty();
                        }

                        break;
                    case 4:

                        _BtnSelectType.setEnabled(true);
                        _BtnMy.setEnabled(true);
                        FillAdapter(msg.obj);
                        if (_mListModels.size() > 0) {
                            _mPageManager.setFinishFlag(_mListModels.size());
                            _mPullDownView.notifyDidLoad();
                        } else {
                            _mPullDownView.notifyDidEmpty();
                        }
                        break;
                    case 5:
                    case 6:
                    case 7:
                        _BtnSelectType.setEnabled(true);
                        _BtnMy.setEnabled(true);
                        FillAdapter(msg.obj);
                        if (_mListModels.size() > 0) {
                            _mPageManager.setFinishFlag(_mListModels.size());
                            _mPullDownView.notifyDidLoad();
                        } else {
                            _mPullDownView.notifyDidEmpty();
                        }
                        break;
                }
            } else {
                UnitHelper.SimpleGobalOKDialog(ListPageActivity.this, "错误消息",
                        "团购列表请求数据发生错误,请检查网络或者稍后重试!");
            }
        }

        ;
    };
    /**
     * Continues a distance request once HCMLocationManager reports. It shows a toast when the GPS
     * provider is off but still uses the reply.
     */
    Handler _mLocationHandler = new Handler() {
        public void handleMessage(Message msg) {
        	LocationManager alm = (LocationManager) ListPageActivity.this
					.getSystemService(ListPageActivity.this.LOCATION_SERVICE);
			if (!alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				UToast.makeText(ListPageActivity.this, "检测到GPS未开启,请开启GPS以获得更精准的距离!", 0);
			}
            // A failed fix falls back to the default order: code 3 is shown and stored, and the
            // first page is loaded with the current category and tags but without the keyword.
            if (msg.obj.equals("Error")) {
                _mOrderIndex = 3;
                ((TextView) findViewById(R.id.list_order_name_txt))
                        .setText("默认排序");
                HCMGlobalDataManager.getInstance()
                        .setOderIndexBySharedPreferences(ListPageActivity.this,
                                _mOrderIndex);
                _mPageManager.LoadData(_mHandler, _CategoryId, getTagIdString(),"", HCMGlobalDataManager
                                .getInstance().getCityIdBySharedPreferences(
                                        ListPageActivity.this), 0);
            } else {
                // what 1 comes from a pull-to-refresh or a filter change and refreshes with the
                // coordinates in GlobalStatic. what 4 comes from choosing the distance order; it
                // requests the distance-sorted first page and then stores 4 as the order.
                switch (msg.what) {
                    case 1:
                        try {
                            _mPageManager.RefreshData(_mHandler, getTagIdString(),
                                    _CategoryId, GlobalStatic.LNG,
                                    GlobalStatic.LAT, HCMGlobalDataManager
                                            .getInstance()
                                            .getCityIdBySharedPreferences(
                                                    ListPageActivity.this));
                            // The break inside try leaves the switch on success; the break after
                            // the catch leaves it after a logged failure.
                            break;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            _mPageManager.OrderDataByDistance(_mHandler,
                                    _CategoryId,_SearchName, getTagIdString(), GlobalStatic.LNG,
                                    GlobalStatic.LAT, HCMGlobalDataManager
                                            .getInstance()
                                            .getCityIdBySharedPreferences(
                                                    ListPageActivity.this));
                            HCMGlobalDataManager.getInstance()
                                    .setOderIndexBySharedPreferences(
                                            ListPageActivity.this, 4);
                            break;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                }
                // Location updates stop after a non-error reply; onStop also stops them.
                _mLocation.StopLocation();
            }
        }
    };

    /**
     * Joins _tagIdList with commas and drops the trailing comma. Entries 3 and 7 give 3,7, and an
     * empty list gives an empty string.
     */
    private String getTagIdString() {
        String tagIds = "";
        for (int i = 0; i < _tagIdList.size(); i++) {
            tagIds += _tagIdList.get(i) + ",";
        }
        if (tagIds.endsWith(",")) {
            tagIds = tagIds.substring(0, tagIds.length() - 1);
        }
        return tagIds;
    }
    /**
     * Same join over the given list, but the trailing comma stays: 3 and 7 give 3,7, with a final
     * comma.
     */
    private String getTagIdString(List<String> tagList) {
        String tagIds = "";
        for (int i = 0; i < tagList.size(); i++) {
            tagIds += tagList.get(i) + ",";
        }
        return tagIds;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        long triggerSize = 3000000L;// starts cleaning when cache size is larger
        // than 3M
        long targetSize = 2000000L;// stops cleaning when cache size is less
        // than 2M
        AQUtility.cleanCacheAsync(this, triggerSize, targetSize);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any running location request when the activity leaves the screen; the next
        // distance load or refresh starts a new one.
        _mLocation.StopLocation();
    }

    /**
     * _mListModels becomes the message's list itself. A new adapter is built for the current
     * display mode and order, and automatic fetching is switched on again, so scrolling near the
     * end calls onMore.
     */
    private void FillAdapter(Object msg) {
        _mListModels = (List<GetProductListModel>) msg;

        if (_DisplayIsList) {
            _mListAdapter = new PageListViewAdapter(ListPageActivity.this,
                    R.layout.list_listitem1, _mListModels, _mOrderIndex);
        } else {
            _mListAdapter = new PagePicViewAdapter(ListPageActivity.this,
                    R.layout.list_picitem, _mListModels);
        }

        _mListView.setAdapter(_mListAdapter);
        _mPullDownView.enableAutoFetchMore(true, 1);
        _mListAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the product at the clicked position, passes its group product id to the detail screen,
     * and opens the travel detail screen when the product is a travel product. Without a network
     * connection only a toast is shown.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (!UnitHelper.CheckNetWork(ListPageActivity.this)) {
            UToast.makeText(ListPageActivity.this, "网络无法连接,请检查网络设置!", 3000);
        } else {
            // arg2 is used directly as the index into _mListModels.
            int groupId = _mListModels.get(arg2).getGroupProductId();
            Bundle bundle = new Bundle();
            bundle.putInt("groupid", groupId);
            Intent itt = new Intent();
            itt.putExtras(bundle);
            Boolean IsTravelProduct = _mListModels.get(arg2)
                    .getIsTravelProduct();
            if (IsTravelProduct) {
                itt.setClass(ListPageActivity.this,
                        DetailPageTravelActivity.class);
            } else {
                itt.setClass(ListPageActivity.this, DetailPageActivity.class);
            }
            startActivity(itt);
        }
    }

    /**
     * Pull-to-refresh. The distance order needs a new fix and continues in _mLocationHandler with
     * what 1; any other order refreshes at once with coordinates 0 and 0. Both paths send the
     * joined filter tags and the current category.
     */
    @Override
    public void onRefresh() {
        if (!UnitHelper.CheckNetWork(ListPageActivity.this)) {
            UToast.makeText(ListPageActivity.this, "网络无法连接,请检查网络设置!", 3000);
        } else {
            if (_mOrderIndex == 4) {
                _mLocation.StartGPS(ListPageActivity.this, _mLocationHandler, 1);
            } else
                _mPageManager.RefreshData(_mHandler, getTagIdString(), _CategoryId,
                        "0", "0", HCMGlobalDataManager.getInstance()
                                .getCityIdBySharedPreferences(
                                        ListPageActivity.this));
        }
    }

    /**
     * Asks the manager for the next page in the stored city; the reply reaches _mHandler as what
     * 2.
     */
    @Override
    public void onMore() {
        if (!UnitHelper.CheckNetWork(ListPageActivity.this)) {
            UToast.makeText(ListPageActivity.this, "网络无法连接,请检查网络设置!", 3000);
        } else {
            _mPageManager.MoreData(_mHandler, HCMGlobalDataManager.getInstance()
                    .getCityIdBySharedPreferences(ListPageActivity.this));
        }
    }

    /**
     * Slides the category panel out. The button is disabled during the animation, and _NineIsGone
     * becomes true only when it ends, when the title is also refreshed.
     */
    private void listNineUp() {
        Animation aniout = AnimationUtils.loadAnimation(ListPageActivity.this,
                R.animator.list_nine_outtotop);
        aniout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                _BtnSelectType.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                _BtnSelectType.setEnabled(true);
                _NineIsGone = true;
                _BtnSelectType.setText(_GroupType);
            }
        });
        _ListNineLinear.setBackgroundColor(Color.parseColor("#00000000"));
        ninelineaRelativeLayout.setVisibility(View.GONE);
        ninelineaRelativeLayout.startAnimation(aniout);
    }

    /**
     * Opens the category panel. _NineIsGone is cleared at once, the backdrop is dimmed with
     * half-transparent black (alpha 0x88) when the animation starts, and the button is re-enabled
     * with the title refreshed when it ends.
     */
    private void listNineDown() {
        _NineIsGone = false;
        Animation aniout = AnimationUtils.loadAnimation(ListPageActivity.this,
                R.animator.list_nine_infromtop);
        aniout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                _BtnSelectType.setEnabled(false);
                _ListNineLinear.setBackgroundColor(Color.parseColor("#88000000"));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                _BtnSelectType.setText(_GroupType);
                _BtnSelectType.setEnabled(true);
            }
        });
        _ListNineLinear.setVisibility(View.VISIBLE);
        ninelineaRelativeLayout.setVisibility(View.VISIBLE);
        ninelineaRelativeLayout.startAnimation(aniout);
    }

    /**
     * Closes the tag, landmark or order dropdown. _TagIsGone is set before the animation and the
     * overlay and dropdown are hidden; the three header buttons stay disabled until the animation
     * ends and setAllDown restores their icons.
     */
    private void tagListUp(int tag) {
        Animation aniout = AnimationUtils.loadAnimation(ListPageActivity.this,
                R.animator.list_nine_outtotop);
        aniout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                _BtnTopTag.setEnabled(false);
                _BtnTopOrder.setEnabled(false);
                _BtnTopLandMark.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                _BtnTopTag.setEnabled(true);
                _BtnTopOrder.setEnabled(true);
                _BtnTopLandMark.setEnabled(true);
                setAllDown();
            }
        });
        _TagIsGone = true;
        findViewById(R.id.rl2).setVisibility(View.GONE);
        findViewById(R.id.rl5).setVisibility(View.GONE);
        findViewById(R.id.rl5).startAnimation(aniout);
    }

    /**
     * Returns all four arrows to their down state and the three header buttons to their unselected
     * icons.
     */
    void setAllDown() {
        ((ImageView) findViewById(R.id.btn_list_arrow_1))
                .setImageResource(R.drawable.btn_list_arrow_down);
        ((ImageView) findViewById(R.id.btn_list_arrow_2))
                .setImageResource(R.drawable.btn_list_arrow_down);
        ((ImageView) findViewById(R.id.btn_list_arrow_3))
                .setImageResource(R.drawable.btn_list_arrow_down);
        ((ImageView) findViewById(R.id.btn_list_arrow_4))
                .setImageResource(R.drawable.btn_list_arrow_down);
        
        ViewGroup mg = (ViewGroup) findViewById(R.id.list_group_default_lyt);
        ((ImageView) mg.getChildAt(0)).setImageResource(R.drawable.q1);

        mg = (ViewGroup) findViewById(R.id.list_group_near_lyt);
        ((ImageView) mg.getChildAt(0)).setImageResource(R.drawable.q2);

        mg = (ViewGroup) findViewById(R.id.list_group_price_lyt);
        ((ImageView) mg.getChildAt(0)).setImageResource(R.drawable.q3);

        TextView t1 = (TextView) mg.getChildAt(1);
        if (t1.getText().toString() == "离我最近")
            ((ImageView) mg.getChildAt(0)).setImageResource(R.drawable.q5);

    }

    /**
     * Sets arrow 1 to 4, for index 0 to 3, to down or up; other indexes change nothing.
     */
    void setTagArrowStatus(int tag, boolean isDown) {
        switch (tag) {
            case 0:
                if (isDown)
                    ((ImageView) findViewById(R.id.btn_list_arrow_1))
                            .setImageResource(R.drawable.btn_list_arrow_down);
                else
                    ((ImageView) findViewById(R.id.btn_list_arrow_1))
                            .setImageResource(R.drawable.btn_list_arrow_up);
                break;
            case 1:
                if (isDown)
                    ((ImageView) findViewById(R.id.btn_list_arrow_2))
                            .setImageResource(R.drawable.btn_list_arrow_down);
                else
                    ((ImageView) findViewById(R.id.btn_list_arrow_2))
                            .setImageResource(R.drawable.btn_list_arrow_up);
                break;
            case 2:
                if (isDown)
                    ((ImageView) findViewById(R.id.btn_list_arrow_3))
                            .setImageResource(R.drawable.btn_list_arrow_down);
                else
                    ((ImageView) findViewById(R.id.btn_list_arrow_3))
                            .setImageResource(R.drawable.btn_list_arrow_up);
                break;
            case 3:
                if (isDown)
                    ((ImageView) findViewById(R.id.btn_list_arrow_4))
                            .setImageResource(R.drawable.btn_list_arrow_down);
                else
                    ((ImageView) findViewById(R.id.btn_list_arrow_4))
                            .setImageResource(R.drawable.btn_list_arrow_up);
                break;

        }
    }

    /**
     * Both hold the index of the dropdown opened last. _currentTagDown is used to close it from
     * the overlays and the category button, and _currentTagID when the filter panel opens.
     */
    int _currentTagID;
    int _currentTagDown;

    /**
     * Opens dropdown tag2 after closing the filter panel, so the two never show together. When the
     * animation ends every icon is reset, then this button's arrow points up and its icon switches
     * to the selected variant.
     */
    private void tagListDown(int tag2) {
    	if (!_TagFilterIsGone) {
    		 filterViewNineUp();
		}
        _currentTagID = tag2;
        _currentTagDown = tag2;
        final int tag = tag2;
        Animation aniout = AnimationUtils.loadAnimation(ListPageActivity.this,
                R.animator.list_nine_infromtop);
        aniout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                _BtnTopTag.setEnabled(false);
                _BtnTopOrder.setEnabled(false);
                _BtnTopLandMark.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                _BtnTopTag.setEnabled(true);
                _BtnTopOrder.setEnabled(true);
                _BtnTopLandMark.setEnabled(true);
                setAllDown();
                // The opened button's arrow and icon are applied after setAllDown, so the reset
                // does not undo them.
                setTagArrowStatus(tag, false);
                if (tag == 0) {
                    ViewGroup mg = (ViewGroup) findViewById(R.id.list_group_default_lyt);
                    ((ImageView) mg.getChildAt(0)).setImageResource(R.drawable.q11);
                }
                if (tag == 1) {
                    ViewGroup mg = (ViewGroup) findViewById(R.id.list_group_near_lyt);
                    ((ImageView) mg.getChildAt(0)).setImageResource(R.drawable.q21);
                }
                if (tag == 2) {
                    ViewGroup mg = (ViewGroup) findViewById(R.id.list_group_price_lyt);
                    ((ImageView) mg.getChildAt(0)).setImageResource(R.drawable.q3_1);

                    TextView t1 = (TextView) mg.getChildAt(1);

                    if (t1.getText().toString() == "离我最近")
                        ((ImageView) mg.getChildAt(0)).setImageResource(R.drawable.q51);
                }


            }
        });
        // _TagIsGone is cleared before the animation, so the overlays and the category button
        // treat the dropdown as open at once.
        _TagIsGone = false;
        findViewById(R.id.rl2).setVisibility(View.VISIBLE);
        findViewById(R.id.rl5).setVisibility(View.VISIBLE);
        findViewById(R.id.rl5).startAnimation(aniout);
    }

    
    /**
     * Closes the filter panel. The flag is set at once and the overlay is hidden; the block is
     * hidden only when the animation ends, and then the header buttons, filter arrow, icon and
     * text colour return to their normal state.
     */
    private void filterViewNineUp() {
    	 Ln.e("StartfilterViewNineUp() {");
        _TagFilterIsGone = true;
        Animation aniout = AnimationUtils.loadAnimation(ListPageActivity.this,
                R.animator.list_nine_outtotop);
        aniout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                _BtnTopTag.setEnabled(false);
                _BtnTopOrder.setEnabled(false);
                _BtnTopLandMark.setEnabled(false);
                findViewById(R.id.list_group_filter_lyt).setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            	findViewById(R.id.list_filter_tag_block).setVisibility(View.GONE);
                _BtnTopTag.setEnabled(true);
                _BtnTopOrder.setEnabled(true);
                _BtnTopLandMark.setEnabled(true);
                findViewById(R.id.list_group_filter_lyt).setEnabled(true);
                ((ImageView) findViewById(R.id.btn_list_arrow_4)).setImageResource(R.drawable.btn_list_arrow_down);
                ((ImageView) findViewById(R.id.icon_list_filter)).setImageResource(R.drawable.icon_list_filter);
                
                txtFilterBtn.setTextColor(getResources().getColor(R.color.gray2));
            }
        });

        findViewById(R.id.rl2).setVisibility(View.GONE);
        findViewById(R.id.list_filter_tag_block).startAnimation(aniout);
        
    }

    /**
     * Opens the filter panel after closing any open dropdown. The header and filter buttons stay
     * disabled until the animation ends, when the filter arrow, icon and text switch to their
     * selected look.
     */
    private void filterViewNineDown() {
    	 Ln.e("Start filterViewNineDown() ");
    	if (!_TagIsGone) {
    		tagListUp(_currentTagID);
			
		}
    	
    	_TagFilterIsGone = false;
    	
    	Animation aniout = AnimationUtils.loadAnimation(ListPageActivity.this,
    			R.animator.list_nine_infromtop);
    	aniout.setAnimationListener(new Animation.AnimationListener() {
    		@Override
    		public void onAnimationStart(Animation animation) {
    			_BtnTopTag.setEnabled(false);
    			_BtnTopOrder.setEnabled(false);
    			_BtnTopLandMark.setEnabled(false);
    			findViewById(R.id.list_group_filter_lyt).setEnabled(false);
    		}
    		
    		@Override
    		public void onAnimationRepeat(Animation animation) {
    		}
    		
    		@Override
    		public void onAnimationEnd(Animation animation) {
    			_BtnTopTag.setEnabled(true);
    			_BtnTopOrder.setEnabled(true);
    			_BtnTopLandMark.setEnabled(true);
    			findViewById(R.id.list_group_filter_lyt).setEnabled(true);
    			((ImageView) findViewById(R.id.btn_list_arrow_4)).setImageResource(R.drawable.btn_list_arrow_up);
    			((ImageView) findViewById(R.id.icon_list_filter)).setImageResource(R.drawable.icon_list_filter1);
    			// The filter text view is looked up again here before its colour is set.
    			txtFilterBtn=(TextView) findViewById(R.id.list_filter_name_txt);
    			txtFilterBtn.setTextColor(getResources().getColor(R.color.filterpink));
    		}
    	});
        
        findViewById(R.id.rl2).setVisibility(View.VISIBLE);
        findViewById(R.id.list_filter_tag_block).setVisibility(View.VISIBLE);
        findViewById(R.id.list_filter_tag_block).startAnimation(aniout);
        
    }

    TextView txtFilterBtn;
    /**
     * Created for the first filter-tag reply and then reused; SetFilterView adds it to the emptied
     * block each time.
     */
    FilterTagView filterRoot;
    boolean _TagFilterIsGone = true;
    /**
     * Shared parameter map for the filter-tag request; each request overwrites its categoryID
     * entry.
     */
    private HashMap<String, Object> _getTagCateogryByIDParams = new HashMap<String, Object>();
    /**
     * Selected filter tag ids as strings, read through getTagIdString by later loads and
     * refreshes. OK in the filter panel replaces it, and Reset or a category pick clears it.
     */
    private List<String> _tagIdList = new ArrayList<String>();

    /**
     * Rebuilds the filter panel for a new tag list. The block is emptied, the single FilterTagView
     * is put back, its listener is set again and the tags are committed to it.
     */
    private void SetFilterView(List<GetTagByCategoryIDModel> tagModel) {
        LinearLayout root = (LinearLayout) findViewById(R.id.list_filter_tag_block);
        root.removeAllViews();
        if (filterRoot == null) {
            filterRoot = new FilterTagView(this);
        }
        root.addView(filterRoot);
        filterRoot.SetClickListener(new FilterTagView.ClickListener() {
            public void OnClick(FilterTagView.ClickType ct, Object param) {
                if (ct.equals(FilterTagView.ClickType.OK)) {

                    filterViewNineUp();
                    
                    _mPD.show();
                    List<String> tagIdList = (List<String>) param;
                    // The selection is recorded in _tagIdList, which the distance order, refresh
                    // and later loads read. For orders other than distance, the list reloads with
                    // it through the four-argument LoadData, whose tag string keeps a trailing
                    // comma. The distance order refreshes by GPS (what 1) using getTagIdString().
                    _tagIdList = new ArrayList<String>(tagIdList);
                    if (_mOrderIndex != 4) {
                        for (int i = 0; i < tagIdList.size(); i++) {
                            Ln.d("DEBUG TAG: " + tagIdList.get(i));
                        }
                        _mPageManager.LoadData(_mHandler,
                                getTagIdString(tagIdList), _CategoryId,
                                HCMGlobalDataManager.getInstance()
                                        .getCityIdBySharedPreferences(
                                                ListPageActivity.this));
                    } else {
                        _mLocation.StartGPS(ListPageActivity.this,
                                _mLocationHandler, 1);
                    }
                } else if (ct.equals(FilterTagView.ClickType.Reset)) {
                    // Reset clears the stored selection without reloading, so the list changes
                    // only on the next load.
                    _tagIdList.clear();
                } else if (ct.equals(FilterTagView.ClickType.ArrowUp)) {
                    // ArrowUp only closes the panel and keeps the selection.
                    filterViewNineUp();
                }

            }
        });
        // Commit receives the tag models; the listener above handles the panel's OK, Reset and
        // ArrowUp actions.
        filterRoot.Commit(tagModel);
    }

    LayoutInflater _infInflater;

    /**
     * True for categories 41, 42, 53 and 54 and their direct children. These categories hide the
     * distance option, which shifts the order rows, and lose a stored distance order in onCreate.
     */
    boolean isSepcialCategory() {
        return CheckParentCatIds(41, _CategoryId)
                || CheckParentCatIds(42, _CategoryId)
                || CheckParentCatIds(54, _CategoryId)
                || CheckParentCatIds(53, _CategoryId);
    }

    /**
     * Greys every order row, then highlights the row for _mOrderIndex and sets the order heading.
     * The rows are 默认, 离我最近, 价格最低, 价格最高, 销量最高 and 评分最高, but special categories have no distance
     * row, so each later row moves up one. For example, price ascending (5) is row 2 normally and
     * row 1 in a special category. Code 7 matches no branch and leaves every row grey.
     */
    private void SetTagOrderBackColor() {
        for (int i = 0; i < _mTagLayout.getChildCount(); i++)
            _mTagLayout.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#e4e4e4"));
        if (_mOrderIndex == 3) {
            _mTagLayout.getChildAt(0).setBackgroundColor(
                    Color.parseColor("#f4f4f4"));
            ((TextView) findViewById(R.id.list_order_name_txt))
                    .setText("默认排序");
        } else if (_mOrderIndex == 4) {

            if (isSepcialCategory()) {
                _mTagLayout.getChildAt(0).setBackgroundColor(
                        Color.parseColor("#f4f4f4"));
            } else {
                _mTagLayout.getChildAt(1).setBackgroundColor(
                        Color.parseColor("#f4f4f4"));
            }
            ((TextView) findViewById(R.id.list_order_name_txt))
                    .setText("离我最近");
        } else if (_mOrderIndex == 5) {

            if (isSepcialCategory()) {
                _mTagLayout.getChildAt(1).setBackgroundColor(
                        Color.parseColor("#f4f4f4"));
            } else {
                _mTagLayout.getChildAt(2).setBackgroundColor(
                        Color.parseColor("#f4f4f4"));
            }
            ((TextView) findViewById(R.id.list_order_name_txt))
                    .setText("价格最低");
        } else if (_mOrderIndex == 6) {

            if (isSepcialCategory()) {
                _mTagLayout.getChildAt(2).setBackgroundColor(
                        Color.parseColor("#f4f4f4"));
            } else {
                _mTagLayout.getChildAt(3).setBackgroundColor(
                        Color.parseColor("#f4f4f4"));
            }
            ((TextView) findViewById(R.id.list_order_name_txt))
                    .setText("价格最高");
        } else if (_mOrderIndex == 8) {

            if (isSepcialCategory()) {
                _mTagLayout.getChildAt(3).setBackgroundColor(
                        Color.parseColor("#f4f4f4"));
            } else {
                _mTagLayout.getChildAt(4).setBackgroundColor(
                        Color.parseColor("#f4f4f4"));
            }
            ((TextView) findViewById(R.id.list_order_name_txt))
                    .setText("销量最高");
        } else if (_mOrderIndex == 9) {

            if (isSepcialCategory()) {
                _mTagLayout.getChildAt(4).setBackgroundColor(
                        Color.parseColor("#f4f4f4"));
            } else {
                _mTagLayout.getChildAt(5).setBackgroundColor(
                        Color.parseColor("#f4f4f4"));
            }
            ((TextView) findViewById(R.id.list_order_name_txt))
                    .setText("评分最高");
        }
    }

    /**
     * Set from the forgetOrder extra in InitViewControl.
     */
    boolean _mIsForgetOrder=false;
    /**
     * Location helper shared by every distance request; its replies go to _mLocationHandler with
     * the what code given to StartGPS.
     */
    private HCMLocationManager _mLocation = new HCMLocationManager();
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Set from the fromWelcome extra; decides whether back starts the main activity first.
     */
    boolean fromWecome;
	/**
	 * Menu tree from GetTopMenus. It is empty until that request succeeds, and until then
	 * CheckParentCatIds matches only equal ids.
	 */
	List<MenuCategory> _allCategories=new ArrayList<MenuCategory>();


    /**
     * Touch handler for the three header dropdown buttons. On ACTION_DOWN it opens the touched
     * dropdown, closes it if it is already open, or closes and reopens it for another index. It
     * then clears the dropdown and refills it: 0 requests hot tags (reply what 4), 1 requests
     * landmarks (what 5), and 2 builds the order rows locally. Returning true consumes every
     * event, not only the down event.
     */
    final class OrderTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Parses the touched button's tag as an integer; a non-numeric tag makes
            // Integer.parseInt throw NumberFormatException.
            final Integer tagId = Integer.parseInt(v.getTag().toString());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (_TagIsGone) {
                    tagListDown(tagId);
                } else {
                    if (_CurrentTagIndex == tagId) {
                        tagListUp(tagId);
                    } else {
                        tagListUp(tagId);
                        tagListDown(tagId);
                    }
                }
                // The dropdown is cleared and refilled even when this touch closed it.
                _mTagLayout.removeAllViews();
                _CurrentTagIndex = tagId;
                // Endpoint for the hot-tag and landmark requests, built from the same service head
                // as wsUrl.
                final String wsdlUrl = "http://"+UnitHelper.GetServiceHead()+"/UserWebService.asmx";
                switch (tagId) {
                    case 0:
                        HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
                        _WebServiceParams
                                .put("cityid",
                                        HCMGlobalDataManager.getInstance()
                                                .getCityIdBySharedPreferences(
                                                        ListPageActivity.this));
                        ProcessListDataService
                                .ProcessListTagData(4, handler, _WebServiceParams,
                                		wsdlUrl,  "V3_GetHotTags");

                        // rl3 stays visible until handler receives the reply or a failure code.
                        findViewById(R.id.rl3).setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        HashMap<String, Object> _WebServiceParams2 = new HashMap<String, Object>();
                        _WebServiceParams2
                                .put("cityID",
                                        HCMGlobalDataManager.getInstance()
                                                .getCityIdBySharedPreferences(
                                                        ListPageActivity.this));
                        // The landmark request asks with ishot set to false.
                        _WebServiceParams2.put("ishot", false);
                        ProcessListDataService
                                .ProcessListLandMarkData(5, handler, _WebServiceParams2,
                                		wsdlUrl,  "V3_GetHotLandMarks");

                        findViewById(R.id.rl3).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        TextView txt1 = new TextView(ListPageActivity.this);
                        // The default row is always first, so the row indexes of the later orders
                        // depend only on whether the distance row exists.
                        txt1.setText("默认");
                        txt1.setTextColor(Color.parseColor("#545454"));
                        txt1.setPadding(40, 20, 40, 20);
                        txt1.setTextSize(16);
                        _mTagLayout.addView(txt1, layoutParams);
                        // The distance row is built only outside special categories, and
                        // SetTagOrderBackColor relies on this when it counts rows.
                        if (!isSepcialCategory()) {

                            TextView txt2 = new TextView(ListPageActivity.this);
                            txt2.setText("离我最近");
                            txt2.setTextColor(Color.parseColor("#545454"));

                            txt2.setPadding(40, 20, 40, 20);
                            txt2.setTextSize(16);
                            _mTagLayout.addView(txt2, layoutParams);
                            txt2.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Choosing the current order only closes the dropdown; the
                                    // other order rows follow the same rule.
                                    if (_mOrderIndex == 4) {
                                        tagListUp(2);
                                    } else {
                                        if (_CategoryId == 42) {
                                            _mPageManager
                                                    .OrderDataByDefault(
                                                            _mHandler,
                                                            HCMGlobalDataManager
                                                                    .getInstance()
                                                                    .getCityIdBySharedPreferences(
                                                                            ListPageActivity.this));
                                        } else {
                                            // Starts a location fix; _mLocationHandler then
                                            // requests the distance-sorted page with what 4 and
                                            // stores the order.
                                            _mLocation.StartGPS(
                                                    ListPageActivity.this,
                                                    _mLocationHandler, 4);
                                        }
                                        _mPD.show();
                                        // The order is stored and the field updated before the
                                        // reply arrives; an error reply on _mLocationHandler later
                                        // resets both to 3.
                                        HCMGlobalDataManager.getInstance()
                                                .setOderIndexBySharedPreferences(
                                                        ListPageActivity.this, 4);
                                        SetTagOrderBackColor();
                                        _mOrderIndex = 4;
                                        tagListUp(2);
                                        ((TextView) findViewById(R.id.list_order_name_txt))
                                                .setText("离我最近");
                                    }
                                }
                            });

                        }
                        TextView txt3 = new TextView(ListPageActivity.this);
                        txt3.setText("价格最低");
                        txt3.setTextColor(Color.parseColor("#545454"));
                        txt3.setPadding(40, 20, 40, 20);
                        txt3.setTextSize(16);

                        _mTagLayout.addView(txt3, layoutParams);

                        TextView txt4 = new TextView(ListPageActivity.this);
                        txt4.setText("价格最高");
                        txt4.setTextColor(Color.parseColor("#545454"));
                        txt4.setPadding(40, 20, 40, 20);
                        txt4.setTextSize(16);

                        _mTagLayout.addView(txt4, layoutParams);

                        TextView txt6 = new TextView(ListPageActivity.this);
                        txt6.setText("销量最高");
                        txt6.setTextColor(Color.parseColor("#545454"));
                        txt6.setPadding(40, 20, 40, 20);
                        txt6.setTextSize(16);

                        _mTagLayout.addView(txt6, layoutParams);

                        TextView txt7 = new TextView(ListPageActivity.this);
                        txt7.setText("评分最高");
                        txt7.setTextColor(Color.parseColor("#545454"));
                        txt7.setPadding(40, 20, 40, 20);
                        txt7.setTextSize(16);
                        _mTagLayout.addView(txt7, layoutParams);

                        // The order rows are built locally, so rl3 is hidden at once.
                        findViewById(R.id.rl3).setVisibility(View.GONE);
                        txt1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (_mOrderIndex == 3) {
                                    tagListUp(2);
                                } else {
                                    _mPD.show();

                                    // Requests the default order; only the handler and the stored
                                    // city are passed.
                                    _mPageManager
                                            .OrderDataByDefault(
                                                    _mHandler,
                                                    HCMGlobalDataManager
                                                            .getInstance()
                                                            .getCityIdBySharedPreferences(
                                                                    ListPageActivity.this));
                                    HCMGlobalDataManager.getInstance()
                                            .setOderIndexBySharedPreferences(
                                                    ListPageActivity.this, 3);
                                    SetTagOrderBackColor();
                                    _mOrderIndex = 3;

                                    ((TextView) findViewById(R.id.list_order_name_txt))
                                            .setText("默认排序");
                                    tagListUp(2);
                                }
                            }
                        });
                        txt3.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (_mOrderIndex == 5) {
                                    tagListUp(2);
                                } else {
                                    _mPD.show();
                                    // true asks for lowest price first; the category and keyword
                                    // go with the request.
                                    _mPageManager
                                            .OrderDataByPrice(
                                                    _mHandler,
                                                    HCMGlobalDataManager
                                                            .getInstance()
                                                            .getCityIdBySharedPreferences(
                                                                    ListPageActivity.this),
                                                    true, _CategoryId,_SearchName);
                                    // Each order pick stores its code in preferences, so the next
                                    // visit starts with it.
                                    HCMGlobalDataManager.getInstance()
                                            .setOderIndexBySharedPreferences(
                                                    ListPageActivity.this, 5);
                                    _mOrderIndex = 5;
                                    SetTagOrderBackColor();
                                    tagListUp(2);
                                }
                            }
                        });

                        txt4.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (_mOrderIndex == 6) {
                                    tagListUp(2);
                                } else {
                                    _mPD.show();
                                    _mPageManager
                                            .OrderDataByPrice(
                                                    _mHandler,
                                                    HCMGlobalDataManager
                                                            .getInstance()
                                                            .getCityIdBySharedPreferences(
                                                                    ListPageActivity.this),
                                                    false, _CategoryId,_SearchName);
                                    HCMGlobalDataManager.getInstance()
                                            .setOderIndexBySharedPreferences(
                                                    ListPageActivity.this, 6);
                                    _mOrderIndex = 6;
                                    SetTagOrderBackColor();
                                    tagListUp(2);
                                }
                            }
                        });

                        txt6.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (_mOrderIndex == 8) {
                                    tagListUp(2);
                                } else {
                                    _mPD.show();
                                    _mPageManager
                                            .OrderDataBySaleQuantity(
                                                    _mHandler,
                                                    HCMGlobalDataManager
                                                            .getInstance()
                                                            .getCityIdBySharedPreferences(
                                                                    ListPageActivity.this),
                                                    false, _CategoryId,_SearchName);
                                    HCMGlobalDataManager.getInstance()
                                            .setOderIndexBySharedPreferences(
                                                    ListPageActivity.this, 8);
                                    _mOrderIndex = 8;
                                    SetTagOrderBackColor();
                                    tagListUp(2);
                                }
                            }
                        });

                        txt7.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (_mOrderIndex == 9) {
                                    tagListUp(2);
                                } else {
                                    _mPD.show();
                                    _mPageManager
                                            .OrderDataByComment(
                                                    _mHandler,
                                                    HCMGlobalDataManager
                                                            .getInstance()
                                                            .getCityIdBySharedPreferences(
                                                                    ListPageActivity.this),
                                                    false, _CategoryId,_SearchName);
                                    HCMGlobalDataManager.getInstance()
                                            .setOderIndexBySharedPreferences(
                                                    ListPageActivity.this, 9);
                                    _mOrderIndex = 9;
                                    SetTagOrderBackColor();
                                    tagListUp(2);
                                }
                            }
                        });
                        // Highlights the row of the current order once all rows exist.
                        SetTagOrderBackColor();

                        break;
                    default:
                        break;
                }
            }
            return true;
        }
    }

    /**
     * Closes the category panel when a touch lifts, and consumes every event it receives.
     */
    final class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listNineUp();
            }
            return true;
        }
    }

    
}
