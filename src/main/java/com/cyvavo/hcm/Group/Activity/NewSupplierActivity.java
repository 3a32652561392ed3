/*
 * Shows a paged, pull-to-refresh list of suppliers for the city stored in shared preferences,
 * narrowed by intent extras for category and tag filter. Three header buttons open one drop-down
 * panel whose single container is refilled with either hot tags, hot landmarks (both fetched
 * through tagHandler) or four locally built sort options. Choosing an entry asks
 * NewSuplierJsonDataManager to reload by tag, landmark or sort order. Each success path replaces
 * the list through FillAdapter and then updates the manager's finish flag and page index. onMore
 * appends to that same list, and distance sorting first waits for a location fix in
 * _mLocationHandler before loading.
 */
package com.cyvavo.hcm.Group.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.HCMLocationManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Adapter.NewSupplierListAdapter;
import com.cyvavo.hcm.Group.Manager.NewSuplierJsonDataManager;
import com.cyvavo.hcm.Group.Manager.NewSuplierJsonDataManager.SortType;
import com.cyvavo.hcm.Group.Model.DBLandMarkModel;
import com.cyvavo.hcm.Group.Model.GetNewSupplierModel;
import com.cyvavo.hcm.Group.Model.PhoneHotTagsModel;
import com.cyvavo.hcm.Group.Service.ProcessListDataService;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.StringUtil;
import com.cyvavo.hcm.util.UToast;

import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own PullDownView listener (onRefresh, onMore) and its own list item click
 * listener, so paging and detail navigation both run through methods of this class.
 */
public class NewSupplierActivity extends BaiDuStatisticsActivity implements com.cyvavo.hcm.UDControl.PullDownView.OnPullDownListener, OnItemClickListener {

    /**
     * Shared loading dialog for every request path. Callbacks cancel it only when isShowing is
     * true, so paths that never showed it can still call cancel safely.
     */
    private ProgressDialog _mPD;
    private PullDownView _mPullDownView;
    private ListView _mListView;

    /**
     * Declared as BaseAdapter but only ever assigned a NewSupplierListAdapter in FillAdapter.
     * onItemClick and onMore dereference it, so FillAdapter must have run at least once before
     * either can work.
     */
    private BaseAdapter _mListAdapter;
    /**
     * The list the adapter displays. FillAdapter replaces it with each fresh response, while
     * onMore appends later pages into this same instance so notifyDataSetChanged makes them
     * visible.
     */
    private List<GetNewSupplierModel> _mListModels;

    /**
     * Holds the paging state across requests: the page index is advanced with addPageIndex after a
     * non-empty page, and a finish flag is recorded from each page's size. It also keeps the tag
     * filter and coordinates pushed in by this activity.
     */
    private NewSuplierJsonDataManager _mPageManager;

    /**
     * Replaced in getInitData by the "catId" extra, falling back to -1 when the extra is absent.
     * Only LoadData receives it.
     */
    private int _CatId = -1;                 //获取联名商家的分类标签，默认为-1全部
    private String _CatName = "";
    /**
     * Passed as text, unchanged, to LoadData; no other request uses it.
     */
    private String _Radius = "3000"; //输入距离的m


    /**
     * Changed only by SortData. FillAdapter reads it to tell the adapter whether to show
     * distances, and SetTagOrderBackColor maps it to the highlighted sort chip.
     */
    SortType _SortIndex = SortType.Default; //排序方式默认为Default

    private RelativeLayout _BtnTopTag;
    private RelativeLayout _BtnTopLandMark;
    private RelativeLayout _BtnTopOrder;
    /**
     * True while the drop-down panel rl5 is hidden. tagListUp sets it true and tagListDown sets it
     * false, both synchronously before their animation runs, and the outside-tap areas and
     * OrderTouchListener read it.
     */
    private Boolean _TagIsGone = true;
    /**
     * Read once from shared preferences in onCreate and sent with every list request. The header
     * touch listener re-reads preferences instead of using this field.
     */
    private Integer _CityId;
    /**
     * Header index (0 tags, 1 landmarks, 2 sort) of the last touched header. A second touch on the
     * same header only closes the panel, while a touch on another header closes it and reopens it.
     */
    private Integer _CurrentTagIndex = 0;
    /**
     * Name of the selected hot tag. The chip whose text equals it gets the lighter background, and
     * clicking that chip again does nothing.
     */
    private String _CurrentTagName = "全部";
    /**
     * Same role as _CurrentTagName, but for the landmark chips.
     */
    private String _CurrentLandMarkName = "全部";
    /**
     * Stays "0" until _mLocationHandler receives a fix. LoadData always gets these values, and
     * after a fix they are also pushed into the page manager with SetLngLat.
     */
    private String _Lat = "0";
    private String _Lng = "0";
    /**
     * One container reused for all three drop-down lists. Every rebuild calls removeAllViews
     * first, so child indices always refer to the entries most recently added.
     */
    private LinearLayout _mTagLayout;
    /**
     * Filled from the "filtertagid" extra and handed to the page manager in LoadSupplierData only
     * when StringUtil reports it non-empty.
     */
    private String _filterTagIdsString = "";

    /**
     * Set from the "fromWelcome" extra. When true, both the back key and the back button open
     * HCMMainActivity before finishing.
     */
    boolean fromWecome;

    /**
     * Receives list results posted by ProcessListDataService. Case 4 treats msg.obj as hot tags
     * and case 5 as landmarks, matching the first arguments passed by LoadTagLandmarkData and
     * OrderTouchListener. Every handled case hides rl3, which OrderTouchListener shows while a
     * request is pending; -4 and -5 only add a load-failed toast.
     */
    private Handler tagHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -4:
                    findViewById(R.id.rl3).setVisibility(View.GONE);
                    UToast.makeText(NewSupplierActivity.this, "数据加载失败", 0);
                    break;
                case -5:
                    findViewById(R.id.rl3).setVisibility(View.GONE);
                    UToast.makeText(NewSupplierActivity.this, "数据加载失败", 0);
                    break;
                case 4:

                    findViewById(R.id.rl3).setVisibility(View.GONE);
                    // Clears the container so that repeated messages replace the chips instead of
                    // stacking them.
                    _mTagLayout.removeAllViews();
                    // 设置列表数据
                    List<PhoneHotTagsModel> hottagsModel = (List<PhoneHotTagsModel>) msg.obj;
                    // Prepends a synthetic "全部" entry with ID -1 and empty value, inserted into
                    // the received list itself, so it becomes chip 0. Picking it later calls
                    // RefreshByTag(-1, "", city).
                    PhoneHotTagsModel model = new PhoneHotTagsModel();
                    model.setTagCounter(0);
                    model.setTagID(-1);
                    model.setTagName("全部");
                    model.setTagValue("");
                    hottagsModel.add(0, model);
                    for (PhoneHotTagsModel itemmodel : hottagsModel) {

                        InitTagList(itemmodel);
                    }

                    break;
                case 5:
                    findViewById(R.id.rl3).setVisibility(View.GONE);
                    _mTagLayout.removeAllViews();

                    List<DBLandMarkModel> hotlandmarkModel = (List<DBLandMarkModel>) msg.obj;
                    // Landmark counterpart of the "全部" entry. It carries ID 0, which is what
                    // RefreshByLandMark receives when that chip is chosen.
                    DBLandMarkModel model2 = new DBLandMarkModel();
                    model2.setLandmarksID(0);
                    model2.setLandmarksName("全部");
                    model2.setCounter(0);
                    hotlandmarkModel.add(0, model2);
                    for (DBLandMarkModel itemmodel : hotlandmarkModel) {

                        InitLandMarkList(itemmodel);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    //填充商圈动态标签数据
    private void InitLandMarkList(final DBLandMarkModel itemmodel) {

        //动态生成子TextView
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Builds one chip per landmark. The landmark ID is stored as the view tag (an Integer),
        // and onClick casts it back before requesting.
        final TextView txt1 = new TextView(this);
        String temp = itemmodel.getLandmarksName();
        txt1.setText(temp);
        txt1.setTextColor(Color.parseColor("#545454"));
        txt1.setTag(itemmodel.getLandmarksID());
        txt1.setPadding(40, 20, 40, 20);
        txt1.setTextSize(16);
        // Compares the full displayed text, including any "（…" suffix, because
        // _CurrentLandMarkName stores the full text while the header label shows only the part
        // before "（".
        if (txt1.getText().toString().equals(_CurrentLandMarkName)) {
            txt1.setBackgroundColor(Color.parseColor("#f4f4f4"));
        } else {
            txt1.setBackgroundColor(Color.parseColor("#e4e4e4"));
        }
        _mTagLayout.addView(txt1, layoutParams);
        txt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-clicking the selected landmark does nothing and leaves the panel open.
                if (_CurrentLandMarkName.equals(txt1.getText().toString())) {

                } else {

                    //load data

                    tagListUp();
                    // Closes the panel, shows the dialog, then reloads by landmark and city.
                    _mPD.show();
                    _mPageManager.RefreshByLandMark((Integer) txt1.getTag(), _CityId, new RequestDataHandler() {

                        @Override
                        public void onSuccess(Object obj) {

                            _mListModels = (List<GetNewSupplierModel>) obj;
                            Ln.e("RefreshByLandMark onSuccess \r\n" + _mListModels.size());

                            if (_mPD.isShowing()) {
                                _mPD.cancel();
                            }

                            // The page index is advanced before FillAdapter replaces the list.
                            // With an empty result, neither the finish flag nor the pull view is
                            // updated, but the list is still replaced and shows empty.
                            _mPageManager.addPageIndex();
                            FillAdapter(obj);

                            if (_mListModels.size() > 0) {

                                _mPageManager.setFinishFlag(_mListModels.size());
                                _mPullDownView.notifyDidRefresh();
                            }
                        }

                        @Override
                        public void onFail(ResultModule error) {
                            super.onFail(error);

                            if (_mPD.isShowing()) {
                                _mPD.cancel();
                            }
                            UnitHelper.SimpleGobalOKDialog(NewSupplierActivity.this, "错误消息", "请求数据发生错误,请检查网络或者稍后重试!");
                        }
                    });

                    // The selection and header text change right after the request is sent,
                    // without waiting for its result. For example, "NameA（12）" splits at the
                    // full-width parenthesis and the header shows "NameA"; text without "（" is
                    // kept whole, while "全部" resets the header to "热门商圈".
                    _CurrentLandMarkName = txt1.getText().toString();
                    if (txt1.getText().toString().equals("全部"))
                        ((TextView) findViewById(R.id.list_hotlandmark_name_txt)).setText("热门商圈");
                    else {
                        ((TextView) findViewById(R.id.list_hotlandmark_name_txt)).setText(txt1.getText().toString().split("（")[0]);
                    }
                }

            }
        });
    }

    /**
     * Builds one chip per hot tag. Unlike landmark chips, the tag ID and value are taken from the
     * captured model, not from the view tag.
     */
    private void InitTagList(final PhoneHotTagsModel itemmodel) {
        //动态生成子TextView
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final TextView txt1 = new TextView(this);
        String temp = itemmodel.getTagName();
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
        txt1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-clicking the selected tag does nothing and leaves the panel open.
                if (_CurrentTagName.equals(txt1.getText().toString())) {

                } else {

                    _mPD.show();
                    //load data
                    PhoneHotTagsModel model = (PhoneHotTagsModel) itemmodel;
                    String value = itemmodel.getTagValue();
                    // The current name and the header label are updated before the request, so the
                    // highlight follows the click whatever the outcome.
                    _CurrentTagName = itemmodel.getTagName();

                    if (txt1.getText().toString().equals("全部"))
                        ((TextView) findViewById(R.id.list_hottag_name_txt)).setText("热门标签");
                    else {
                        ((TextView) findViewById(R.id.list_hottag_name_txt)).setText(txt1.getText().toString().split("（")[0]);
                    }

                    tagListUp();

                    // Sends both the tag ID and the tag value; for the synthetic "全部" entry these
                    // are -1 and "". On success, the dialog is cancelled before the list is
                    // replaced, and the remaining steps mirror the landmark path.
                    _mPageManager.RefreshByTag(itemmodel.getTagID(), itemmodel.getTagValue(), _CityId, new RequestDataHandler() {

                        @Override
                        public void onSuccess(Object obj) {
                            if (_mPD.isShowing()) {
                                _mPD.cancel();
                            }

                            _mListModels = (List<GetNewSupplierModel>) obj;
                            Ln.e("RefreshByTag onSuccess \r\n" + _mListModels.size());

                            _mPageManager.addPageIndex();
                            FillAdapter(obj);

                            if (_mListModels.size() > 0) {
                                _mPageManager.setFinishFlag(_mListModels.size());
                                _mPullDownView.notifyDidRefresh();
                            }
                        }

                        @Override
                        public void onFail(ResultModule error) {
                            super.onFail(error);

                            if (_mPD.isShowing()) {
                                _mPD.cancel();
                            }
                            UnitHelper.SimpleGobalOKDialog(NewSupplierActivity.this, "错误消息", "请求数据发生错误,请检查网络或者稍后重试!");
                        }
                    });
                }
            }
        });
    }

    /**
     * The order here matters: InitViewControl reads the intent extras and binds the views (the
     * pull view, list and _mTagLayout) before any loader runs, and _CityId must be read before
     * both loaders because it goes into their requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_supplier);

        _mPageManager = new NewSuplierJsonDataManager(this);
        UnitHelper.cancelFullScreen(this);

        // Slides this screen in from the right while the previous one leaves to the left.
        this.overridePendingTransition(R.animator.in_from_right,
                R.animator.out_to_left);

        InitViewControl();

        // Created after the views are bound; only request callbacks and selection handlers use it.
        _mPD = UnitHelper.GetLoadingProgressDialog(this);

        _CityId = HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(NewSupplierActivity.this);

        // Starts both the tag request and the landmark request. Each tagHandler branch clears
        // _mTagLayout, so whichever reply arrives last decides what the still-hidden container
        // holds.
        LoadTagLandmarkData();
        // The first page load does not show _mPD, although its callbacks cancel the dialog if
        // something else showed it.
        LoadSupplierData();
    }

    /**
     * Loads the first page using the coordinates, category, sort order and radius currently held.
     * On a non-empty page, it records the finish flag and notifies the pull view before advancing
     * the page index; on an empty page, it calls notifyDidEmpty.
     */
    void LoadSupplierData() {

        if (!StringUtil.IsEmpty(_filterTagIdsString)) {
            _mPageManager.setTagsIDStr(_filterTagIdsString);
        }

        _mPageManager.LoadData(_Lng, _Lat, _CityId, _CatId, _SortIndex, _Radius, new RequestDataHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object obj) {
                FillAdapter(obj);

                if (_mListModels.size() > 0) {
                    _mPageManager.setFinishFlag(_mListModels.size());
                    _mPullDownView.notifyDidLoad();
                    _mPageManager.addPageIndex();
                } else {
                    _mPullDownView.notifyDidEmpty();
                }

                if (_mPD.isShowing()) {
                    _mPD.cancel();
                }
            }

            @Override
            public void onFail(ResultModule error) {
                super.onFail(error);
                if (_mPD.isShowing()) {
                    _mPD.cancel();
                }
                UnitHelper.SimpleGobalOKDialog(NewSupplierActivity.this, "错误消息", "联名商家列表请求数据发生错误,请检查网络或者稍后重试!");
            }
        });
    }

    /**
     * Builds the service URL from UnitHelper.GetServiceHead. The two requests use differently
     * cased city keys ("cityid" for tags, "cityID" for landmarks), and landmarks also send
     * ishot=false.
     */
    void LoadTagLandmarkData() {
        String wsUrl = "http://" + UnitHelper.GetServiceHead()
                + "/userwebservice.asmx";
        HashMap<String, Object> params = new HashMap<String, Object>();

        /// 标签

        params.put("cityid", _CityId);

        // The 4 pairs with the case 4 branch of tagHandler, which casts msg.obj to a list of
        // PhoneHotTagsModel.
        ProcessListDataService.ProcessListTagData(4, tagHandler, params, wsUrl, "V3_GetHotTags");

        HashMap<String, Object> _WebServiceParams2 = new HashMap<String, Object>();
        _WebServiceParams2.put("cityID", _CityId);
        _WebServiceParams2.put("ishot", false);

        // The 5 pairs with the case 5 branch of tagHandler, which casts msg.obj to a list of
        // DBLandMarkModel.
        ProcessListDataService
                .ProcessListLandMarkData(5, tagHandler,
                        _WebServiceParams2, wsUrl, "V3_GetHotLandMarks");
    }

    private void InitViewControl() {

        // Runs first so that _CatName is known before the title check below.
        getInitData();

        if (!StringUtil.IsEmpty(_CatName)) {
            final Button thirdlogin_title = (Button) findViewById(R.id.thirdlogin_title);
            thirdlogin_title.setText(_CatName);
        }

        // OrderTouchListener parses each header's view tag as the integer 0, 1 or 2 to decide
        // which list to load into the panel.
        _BtnTopTag = (RelativeLayout) findViewById(R.id.list_group_default_lyt);
        _BtnTopLandMark = (RelativeLayout) findViewById(R.id.list_group_near_lyt);
        _BtnTopOrder = (RelativeLayout) findViewById(R.id.list_group_price_lyt);

        // Separate listener instances, but they keep no state of their own; all of them act on the
        // activity's shared fields.
        _BtnTopTag.setOnTouchListener(new OrderTouchListener());
        _BtnTopLandMark.setOnTouchListener(new OrderTouchListener());
        _BtnTopOrder.setOnTouchListener(new OrderTouchListener());

        _mPullDownView = (PullDownView) findViewById(R.id.list_pagelistview);
        _mPullDownView.setOnPullDownListener(this);

        // The list comes from PullDownView, so adapter changes must go to this ListView while
        // paging notifications go to _mPullDownView.
        _mListView = _mPullDownView.getListView();
        _mListView.setOnItemClickListener(this);

        // 储存标签
        _mTagLayout = (LinearLayout) findViewById(R.id.tag_linear);

        // rl2 is made visible together with the panel in tagListDown and acts as a tap-outside
        // area. rl2 and rl4 both close the panel only when it is open.
        findViewById(R.id.rl2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_TagIsGone) {

                    tagListUp();
                }
            }
        });
        findViewById(R.id.rl4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!_TagIsGone) {

                    tagListUp();
                }
            }
        });

        View btnMain = findViewById(R.id.btn_top_back_main);
        // findViewById returns null when the layout has no such view, so the listener is attached
        // only if the button exists.
        if (btnMain != null) {
            btnMain.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityUtil.startActivity(NewSupplierActivity.this, HCMMainActivity.class);
                    NewSupplierActivity.this.finish();
                }
            });

        }

        View backView = findViewById(R.id.detail_back);

        if (backView != null) {
            backView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same exit rule as onKeyDown: when started from the welcome flow, the main
                    // screen is opened before this one finishes.
                    if (fromWecome) {
                        ActivityUtil.startActivity(NewSupplierActivity.this, HCMMainActivity.class);
                    }
                    NewSupplierActivity.this.finish();
                }
            });

        }

    }

    /**
     * Copies the category, name, tag filter and welcome flag out of getIntent(). It is called from
     * InitViewControl and again from onNewIntent.
     */
    void getInitData() {
        _CatId = getIntent().getIntExtra("catId", -1);
        _CatName = getIntent().getStringExtra("catName");
        Ln.e("我的经纬度：" + _Lat);

        Ln.e("我的纬度：" + _Lng);
        _filterTagIdsString = getIntent().getStringExtra("filtertagid");

        Ln.e("我的进来的性商家参数：" + _CatId + "_CatName: " + _CatName);
        fromWecome = getIntent().getBooleanExtra("fromWelcome", false);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent fields and the title are refreshed here; the list is not reloaded.
        getInitData();

        if (!StringUtil.IsEmpty(_CatName)) {
            final Button thirdlogin_title = (Button) findViewById(R.id.thirdlogin_title);
            thirdlogin_title.setText(_CatName);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacts only to the first back press event (repeat count 0) and consumes it by returning
        // true.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {

            if (fromWecome) {
                ActivityUtil.startActivity(this, HCMMainActivity.class);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets all three header arrows to "down" and the header icons to their unselected images.
     * The sort header shows q5 instead of q3 while its label reads "离我最近".
     */
    void setAllDown() {
        ((ImageView) findViewById(R.id.btn_list_arrow_1))
                .setImageResource(R.drawable.btn_list_arrow_down);
        ((ImageView) findViewById(R.id.btn_list_arrow_2))
                .setImageResource(R.drawable.btn_list_arrow_down);
        ((ImageView) findViewById(R.id.btn_list_arrow_3))
                .setImageResource(R.drawable.btn_list_arrow_down);

        ViewGroup old = (ViewGroup) findViewById(R.id.list_group_default_lyt);
        ((ImageView) old.getChildAt(0)).setImageResource(R.drawable.q1);

        old = (ViewGroup) findViewById(R.id.list_group_near_lyt);
        ((ImageView) old.getChildAt(0)).setImageResource(R.drawable.q2);

        old = (ViewGroup) findViewById(R.id.list_group_price_lyt);
        ((ImageView) old.getChildAt(0)).setImageResource(R.drawable.q3);
        // Child 1 of the sort header is the label that SortData and SetTagOrderBackColor rewrite,
        // so the icon follows the current sort choice.
        TextView txtTextView = (TextView) old.getChildAt(1);
        if (txtTextView.getText().toString().equals("离我最近")) {
            ((ImageView) old.getChildAt(0))
                    .setImageResource(R.drawable.q5);
        }

    }

    /**
     * Header index 0–3 maps to arrows btn_list_arrow_1 to btn_list_arrow_4, and any other value
     * changes nothing. Within this class, the only caller is tagListDown, which passes
     * isDown=false.
     */
    void setTagArrowStatus(int tag, boolean isDown) {
        switch (tag) {
            case 0:// 默认标签
                if (isDown) {
                    ((ImageView) findViewById(R.id.btn_list_arrow_1))
                            .setImageResource(R.drawable.btn_list_arrow_down);

                } else {
                    ((ImageView) findViewById(R.id.btn_list_arrow_1))
                            .setImageResource(R.drawable.btn_list_arrow_up);
                }
                break;
            case 1:
                if (isDown) {
                    ((ImageView) findViewById(R.id.btn_list_arrow_2))
                            .setImageResource(R.drawable.btn_list_arrow_down);

                } else {
                    ((ImageView) findViewById(R.id.btn_list_arrow_2))
                            .setImageResource(R.drawable.btn_list_arrow_up);
                }
                break;

            case 2:
                if (isDown) {
                    ((ImageView) findViewById(R.id.btn_list_arrow_3))
                            .setImageResource(R.drawable.btn_list_arrow_down);

                } else {
                    ((ImageView) findViewById(R.id.btn_list_arrow_3))
                            .setImageResource(R.drawable.btn_list_arrow_up);
                }
                break;
            case 3:
                if (isDown) {
                    ((ImageView) findViewById(R.id.btn_list_arrow_4))
                            .setImageResource(R.drawable.btn_list_arrow_down);

                } else {
                    ((ImageView) findViewById(R.id.btn_list_arrow_4))
                            .setImageResource(R.drawable.btn_list_arrow_up);
                }
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Stops any location request started by distance sorting so that it does not outlive the
        // visible screen.
        _mLocation.StopLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        long triggerSize = 3000000L; // starts cleaning when cache size is bigger than 3M
        long targetSize = 2000000L;      // cache size will be clean to 2M

        // Runs after super.onDestroy and does not block the screen's teardown.
        AQUtility.cleanCacheAsync(this, triggerSize, targetSize);
    }

    /**
     * Builds a new adapter for each result instead of updating the old one, and enables distance
     * display only while _SortIndex is Distance. Every caller relies on _mListModels being
     * reassigned here before it checks the list's size.
     */
    @SuppressWarnings("unchecked")
    private void FillAdapter(Object msg) {
        _mListModels = (List<GetNewSupplierModel>) msg;
        _mListAdapter = new NewSupplierListAdapter(this, _mListModels);

        ((NewSupplierListAdapter) _mListAdapter).setSortDistance(_SortIndex
                .equals(SortType.Distance));

        _mListView.setAdapter(_mListAdapter);

        // Auto fetch-more is re-enabled on every fill, so a list whose end was reached earlier can
        // page again after a reload.
        _mPullDownView.enableAutoFetchMore(true, 1);
        _mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> view, View arg1, int pos, long arg3) {
        // The adapter position goes straight to getItem, and the selected model is handed to the
        // detail screen through ActivityUtil.
        Class<NewSupplierDetail1> c = NewSupplierDetail1.class;
        GetNewSupplierModel model = (GetNewSupplierModel) _mListAdapter
                .getItem(pos);
        ActivityUtil.startActivity(this, c, model);
    }

    @Override
    public void onRefresh() {
        // Checks the network first; when offline, it shows a toast and sends no request.
        if (!UnitHelper.CheckNetWork(this)) {
            UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
        } else {

            // Uses only the city ID; the filters and sort order already live in the page manager.
            // No onFail override is given, so failures get RequestDataHandler's default handling.
            _mPageManager.RefreshData(_CityId, new RequestDataHandler() {

                @Override
                public void onSuccess(Object obj) {
                    // Null when a refresh completes before any earlier load has filled the list.
                    if (_mListModels != null) {
                        _mListModels.clear();
                    }
                    FillAdapter(obj);

                    if (_mListModels.size() > 0) {

                        _mPageManager.setFinishFlag(_mListModels.size());
                        _mPullDownView.notifyDidRefresh();
                        _mPageManager.addPageIndex();
                    } else {
                        _mPullDownView.notifyDidEmpty();
                    }

                }
            });
        }
    }

    @Override
    public void onMore() {

        // Uses the same offline check as onRefresh.
        if (!UnitHelper.CheckNetWork(this)) {
            UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
        } else {

            _mPageManager.MoreData(_CityId, new RequestDataHandler() {

                @Override
                public void onSuccess(Object obj) {
                    @SuppressWarnings("unchecked")
                    List<GetNewSupplierModel> listModels = (List<GetNewSupplierModel>) obj;

                    // getFinishFlag is read before setFinishFlag records this page's size, so the
                    // page that sets the flag is still appended and shown. Only the next onMore
                    // then ends with notifyDidFinish.
                    if (listModels.size() > 0 && !_mPageManager.getFinishFlag()) {

                        _mPageManager.setFinishFlag(listModels.size());
                        _mListModels.addAll(listModels);

                        _mListAdapter.notifyDataSetChanged();
                        _mPullDownView.notifyDidMore();
                        _mPageManager.addPageIndex();
                    } else {
                        _mPullDownView.notifyDidFinish();
                    }

                }
            });
        }
    }

    /**
     * Closes the panel. The header buttons are disabled for the duration of the animation, then
     * re-enabled, and the arrows and icons are reset when it ends.
     */
    private void tagListUp() {

        Animation aniout = AnimationUtils.loadAnimation(this,
                R.animator.list_nine_outtotop);
        aniout.setAnimationListener(new AnimationListener() {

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
        // Set synchronously, so OrderTouchListener and the tap-outside areas see the panel as
        // closed even while the animation plays.
        _TagIsGone = true;
        findViewById(R.id.rl2).setVisibility(View.GONE);
        findViewById(R.id.rl5).setVisibility(View.GONE);
        findViewById(R.id.rl5).startAnimation(aniout);

    }

    /**
     * Opens the panel for header tag. When the animation ends, it resets every header and then
     * marks this one with the up arrow and its selected icon.
     */
    private void tagListDown(final int tag) {

        Animation aniout = AnimationUtils.loadAnimation(this,
                R.animator.list_nine_infromtop);
        aniout.setAnimationListener(new AnimationListener() {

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
                setTagArrowStatus(tag, false);

                if (tag == 0) // 默认标签
                {
                    ViewGroup old = (ViewGroup) findViewById(R.id.list_group_default_lyt);
                    ((ImageView) old.getChildAt(0)).setImageResource(R.drawable.q11);
                }
                if (tag == 1) {
                    ViewGroup old = (ViewGroup) findViewById(R.id.list_group_near_lyt);
                    ((ImageView) old.getChildAt(0)).setImageResource(R.drawable.q21);
                }
                // The sort header again picks its icon by label, q51 instead of q3_1 when the
                // label reads "离我最近", mirroring setAllDown.
                if (tag == 2) {
                    ViewGroup old = (ViewGroup) findViewById(R.id.list_group_price_lyt);
                    ((ImageView) old.getChildAt(0)).setImageResource(R.drawable.q3_1);
                    TextView txtTextView = (TextView) old.getChildAt(1);
                    if (txtTextView.getText().toString().equals("离我最近")) {
                        ((ImageView) old.getChildAt(0))
                                .setImageResource(R.drawable.q51);
                    }
                }
            }
        });

        _TagIsGone = false;
        findViewById(R.id.rl2).setVisibility(View.VISIBLE);
        findViewById(R.id.rl5).setVisibility(View.VISIBLE);
        findViewById(R.id.rl5).startAnimation(aniout);
    }

    /**
     * Persists the sort ID to shared preferences first, then updates _SortIndex and restyles the
     * chips. A Default sort leaves the label to SetTagOrderBackColor, which writes "默认排序".
     */
    private void SortData(SortType sortType) {

        HCMGlobalDataManager.getInstance().setOderIndexBySharedPreferences(this, sortType.id);

        _SortIndex = sortType;
        SetTagOrderBackColor();
        tagListUp();
        TextView textView = (TextView) findViewById(R.id.list_order_name_txt);

        if (_SortIndex == SortType.PingjiaDesc)
            textView.setText("评价最高");
        else if (_SortIndex == SortType.OpenDateDesc)
            textView.setText("最近开业");
        else if (_SortIndex == SortType.Distance) {

            // 距离排序需要先定位，数据在定位回调中加载
            textView.setText("离我最近");
            // For distance sorting, no data is requested here. The fix arrives in
            // _mLocationHandler, which loads the list and stops location itself.
            _mLocation.StartGPS(this, _mLocationHandler, 0);

            return;
        }
        _mPD.show();
        // Reloads the list with the chosen order for the current city. A failure only shows a
        // toast, and the previous list stays on screen.
        _mPageManager.OrderData(_CityId, sortType, new RequestDataHandler() {
            @Override
            public void onSuccess(Object obj) {
                if (_mPD.isShowing()) {
                    _mPD.cancel();
                }

                FillAdapter(obj);

                if (_mListModels.size() > 0) {
                    _mPageManager.setFinishFlag(_mListModels.size());
                    _mPageManager.addPageIndex();
                    _mPullDownView.notifyDidRefresh();
                }

            }

            @Override
            public void onFail(ResultModule error) {
                super.onFail(error);
                if (_mPD.isShowing()) {
                    _mPD.cancel();
                }
                UToast.makeText(NewSupplierActivity.this, "数据加载失败", 0);
            }
        });

    }

    /**
     * Resets every chip, then highlights the chip at index 0, 1, 2 or 3 for Default, Distance,
     * PingjiaDesc or OpenDateDesc. This requires _mTagLayout to hold the four sort chips in that
     * order, which holds because SortData is reached only from those chips.
     */
    private void SetTagOrderBackColor() {
        for (int i = 0; i < _mTagLayout.getChildCount(); i++) {
            _mTagLayout.getChildAt(i).setBackgroundColor(Color.parseColor("#e4e4e4"));
        }

        TextView txtView = (TextView) findViewById(R.id.list_order_name_txt);

        if (_SortIndex == SortType.Default) {
            _mTagLayout.getChildAt(0).setBackgroundColor(Color.parseColor("#f4f4f4"));
            txtView.setText("默认排序");
        } else if (_SortIndex == SortType.Distance) {
            _mTagLayout.getChildAt(1).setBackgroundColor(Color.parseColor("#f4f4f4"));
            txtView.setText("离我最近");
        } else if (_SortIndex == SortType.PingjiaDesc) {
            _mTagLayout.getChildAt(2).setBackgroundColor(Color.parseColor("#f4f4f4"));
            txtView.setText("评价最高");
        } else if (_SortIndex == SortType.OpenDateDesc) {
            _mTagLayout.getChildAt(3).setBackgroundColor(Color.parseColor("#f4f4f4"));
            txtView.setText("最近开业");
        }
    }

    /**
     * Acts only on ACTION_DOWN and returns true for every event, consuming the touch. Even a touch
     * that closes the panel clears and refills the container for the touched header.
     */
    final class OrderTouchListener implements OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {

            // Integer.parseInt throws NumberFormatException if a header's tag is not numeric.
            Integer tagId = Integer.parseInt(v.getTag().toString());

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (_TagIsGone) {
                    tagListDown(tagId);
                } else {
                    if (_CurrentTagIndex == tagId) {
                        tagListUp();
                    } else {
                        // Switching headers runs the closing and opening animations back to back
                        // on rl5, so the opening one takes over.
                        tagListUp();
                        tagListDown(tagId);
                    }
                }

                _mTagLayout.removeAllViews();

                _CurrentTagIndex = tagId;

                String wsdlUrl = "http://" + UnitHelper.GetServiceHead()
                        + "/UserWebService.asmx";

                switch (tagId)
                {
                    case 0:
                        HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();
                        // The city ID is read from preferences at touch time; the reply fills the
                        // container later through tagHandler.
                        _WebServiceParams.put("cityid", HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(NewSupplierActivity.this));
                        ProcessListDataService
                                .ProcessListTagData(4, tagHandler, _WebServiceParams,
                                        wsdlUrl, "V3_GetHotTags");

                        // rl3 stays visible until tagHandler handles the reply.
                        findViewById(R.id.rl3).setVisibility(View.VISIBLE);

                        break;
                    case 1:
                        HashMap<String, Object> _WebServiceParams2 = new HashMap<String, Object>();
                        _WebServiceParams2.put("cityID", HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(NewSupplierActivity.this));
                        _WebServiceParams2.put("ishot", false);
                        ProcessListDataService
                                .ProcessListLandMarkData(5, tagHandler,
                                        _WebServiceParams2, wsdlUrl, "V3_GetHotLandMarks");

                        findViewById(R.id.rl3).setVisibility(View.VISIBLE);

                        break;
                    case 2:
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);

                        final TextView txt0 = new TextView(NewSupplierActivity.this);
                        txt0.setText("默认");
                        txt0.setTextColor(Color.parseColor("#545454"));
                        txt0.setPadding(40, 20, 40, 20);
                        txt0.setTextSize(16);
                        _mTagLayout.addView(txt0, layoutParams);
                        txt0.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (_SortIndex == SortType.Default) {
                                    tagListUp();
                                } else {
                                    SortData(SortType.Default);
                                }
                            }
                        });

                        final TextView txt1 = new TextView(NewSupplierActivity.this);
                        txt1.setText("离我最近");
                        txt1.setTextColor(Color.parseColor("#545454"));
                        txt1.setPadding(40, 20, 40, 20);
                        txt1.setTextSize(16);
                        _mTagLayout.addView(txt1, layoutParams);
                        txt1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (_SortIndex == SortType.Distance) {
                                    tagListUp();
                                } else {
                                    SortData(SortType.Distance);
                                }
                            }
                        });

                        final TextView txt2 = new TextView(NewSupplierActivity.this);
                        txt2.setText("评价最高");
                        txt2.setTextColor(Color.parseColor("#545454"));
                        txt2.setPadding(40, 20, 40, 20);
                        txt2.setTextSize(16);
                        _mTagLayout.addView(txt2, layoutParams);
                        txt2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (_SortIndex == SortType.PingjiaDesc) {
                                    tagListUp();
                                } else {
                                    SortData(SortType.PingjiaDesc);
                                }

                            }
                        });

                        // The "评价最高" chip stays in the layout as child 2 while hidden, so
                        // SetTagOrderBackColor's fixed indices still line up.
                        txt2.setVisibility(View.GONE);

                        final TextView txt3 = new TextView(NewSupplierActivity.this);
                        txt3.setText("最近开业");
                        txt3.setTextColor(Color.parseColor("#545454"));
                        txt3.setPadding(40, 20, 40, 20);
                        txt3.setTextSize(16);
                        _mTagLayout.addView(txt3, layoutParams);
                        txt3.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (_SortIndex == SortType.OpenDateDesc) {
                                    tagListUp();
                                } else {
                                    SortData(SortType.OpenDateDesc);
                                }
                            }
                        });

                        // Highlights the chip for the current sort after all four have been added.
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
     * Started only by distance sorting, and stopped both by _mLocationHandler after its first
     * message and in onStop.
     */
    private HCMLocationManager _mLocation = new HCMLocationManager();
    /**
     * msg.obj is either the string "Error" or a String array of latitude then longitude. A missing
     * GPS provider only triggers a warning toast, and the fix is still used.
     */
    Handler _mLocationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LocationManager locManager = (LocationManager) NewSupplierActivity.this
                    .getSystemService(Context.LOCATION_SERVICE);
            boolean gpsIsEnable = locManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (gpsIsEnable == false) {
                UToast.makeText(NewSupplierActivity.this,
                        "检测到GPS未开启,请开启GPS以获得更精准的距离!", 0);
            }

            if (msg.obj.equals("Error")) {
                // 定位失败，不重新加载数据
            } else {
                // For example, {"30.5","114.3"} sets _Lat to "30.5" and _Lng to "114.3". SetLngLat
                // then receives longitude first, and the list reloads ordered by distance.
                String[] location = (String[]) msg.obj;
                _Lat = location[0];
                _Lng = location[1];


                _mPD.show();
                _mPageManager.SetLngLat(_Lng, _Lat);
                _mPageManager.OrderData(_CityId, SortType.Distance, new RequestDataHandler() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (_mPD.isShowing()) {
                            _mPD.cancel();
                        }

                        FillAdapter(obj);

                        if (_mListModels.size() > 0) {
                            _mPageManager.setFinishFlag(_mListModels.size());
                            _mPageManager.addPageIndex();
                            _mPullDownView.notifyDidRefresh();
                        }
                    }

                    @Override
                    public void onFail(ResultModule error) {
                        super.onFail(error);
                        if (_mPD.isShowing()) {
                            _mPD.cancel();
                        }
                        UToast.makeText(NewSupplierActivity.this, "数据加载失败", 0);
                    }
                });
            }
            // Location stops after a single message, so each distance sort uses exactly one fix.
            _mLocation.StopLocation();
        }
    };

}
