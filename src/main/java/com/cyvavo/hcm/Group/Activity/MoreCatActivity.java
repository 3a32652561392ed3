/*
 * Builds a screen of browsable categories for the city id stored in shared preferences. On each
 * resume it clears the container, shows a loading view and asks ProcessListDataService for the
 * category tree. Each top-level category then becomes a block with an icon, a title and rows of up
 * to three child buttons. Tapping a child, or the all button, opens ListPageActivity with the
 * chosen tag. The one exception is child id 1000, which opens DiscountActivity. Icons load from
 * the network and can fall back to bundled drawables chosen by category type. The back key sends
 * the hosting HCMMainActivity to its first page rather than closing this screen.
 */
package com.cyvavo.hcm.Group.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Discount.Activity.DiscountActivity;
import com.cyvavo.hcm.Group.Service.ProcessListDataService;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.Model.MenuCategory;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.common.TopCategoryType;
import com.cyvavo.hcm.util.ActivityUtil;
import com.cyvavo.hcm.util.Ln;

import java.util.List;

public class MoreCatActivity extends BaiDuStatisticsActivity {
    /**
     * Receives one inflated block per top-level category and is emptied on each resume.
     */
    LinearLayout _allLinearLayout;
    /**
     * Shown while the category request runs; both the success and the failure callbacks hide it.
     */
    View _mloadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morecat);
        UnitHelper.cancelFullScreen(this);
        overridePendingTransition(R.animator.in_from_right,
                R.animator.out_to_left);
        InitViewControl();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the screen is rebuilt each time. Calling removeAllViews
        // first keeps blocks from stacking up on repeated visits.
        _mloadView.setVisibility(View.VISIBLE);
        Ln.e("更多分类我的城市id： " + HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(this));
        _allLinearLayout.removeAllViews();
        ProcessListDataService.ProcessMoreCats(HCMGlobalDataManager
                .getInstance().getCityIdBySharedPreferences(this),
                new RequestDataHandler() {
                    @Override
                    public void onFail(ResultModule error) {
                        super.onFail(error);
                        _mloadView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        _mloadView.setVisibility(View.GONE);
                        List<MenuCategory> mymodel = (List<MenuCategory>) obj;
                        Ln.e("rocessMoreCats" + mymodel.size());
                        if (mymodel != null && mymodel.size() > 0) {
                            for (int i = 0; i < mymodel.size(); i++) {
                                MenuCategory model = mymodel.get(i);
                                View view = PopulateCatLayout(model);
                                // Every block after the first gets a 20 px top margin to separate
                                // it from the block above. The first block keeps its inflated
                                // layout params.
                                if (i > 0) {
                                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    linearParams.setMargins(0, 20, 0, 0);
                                    view.setLayoutParams(linearParams);
                                }
                                _allLinearLayout.addView(view);
                            }
                        }
                    }
                });
    }

    void InitViewControl() {
        new TopBarManager(this);
        _allLinearLayout = (LinearLayout) findViewById(R.id.liner_all);
        _mloadView = findViewById(R.id.loadinglayout);
        findViewById(R.id.btnall).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        // A tag id of -1 with this fixed name opens the list for all categories
                        // rather than one tag.
                        b.putInt("tagid", -1);
                        b.putString("tagname", "全部分类");
                        Intent intent = new Intent();
                        intent.putExtras(b);
                        intent.setClass(MoreCatActivity.this,
                                ListPageActivity.class);
                        MoreCatActivity.this.startActivity(intent);
                    }
                });
    }

    View PopulateCatLayout(final MenuCategory model) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.more_cat_item, null);
        ViewGroup rootLayout = (ViewGroup) view.findViewById(R.id.cat_root);
        SetImgTitleByCatId(view, model);
        if (model.getChildList() != null && model.getChildList().size() > 0) {
            // Rows is the ceiling of the child count over three. With 7 children, 7 / 3 gives 2
            // and the remainder 1 adds a row, so there are 3 rows and the last holds only child 6.
            int rows = model.getChildList().size() / 3;
            rows += model.getChildList().size() % 3 > 0 ? 1 : 0;
            for (int i = 0; i < rows; i++) {
                final LinearLayout rowLayout = (LinearLayout) inflater.inflate(
                        R.layout.more_cat_row_item, null);
                Button btn1 = (Button) rowLayout.findViewById(R.id.btn1);
                Button btn2 = (Button) rowLayout.findViewById(R.id.btn2);
                Button btn3 = (Button) rowLayout.findViewById(R.id.btn3);
                try {
                    // One listener serves all three buttons of a row. It reads the child category
                    // from the tapped button's tag, so each visible button gets its tag set
                    // alongside the listener.
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final MenuCategory tagCatModel = (MenuCategory) v
                                    .getTag();
                            //优惠券目前特殊处理
                            if (tagCatModel.getCategoryID().equals(1000)) {
                                ActivityUtil.startActivity(MoreCatActivity.this, DiscountActivity.class);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("tagid",
                                        tagCatModel.getCategoryID());
                                intent.putExtra("tagname",
                                        tagCatModel.getCategoryName());
                                // forgetOrder depends on the parent block's id, captured from
                                // model, not on the tapped child.
                                if (model.getCategoryID().equals(41)
                                        || model.getCategoryID().equals(42)) {
                                    intent.putExtra("forgetOrder", true);
                                }
                                intent.setClass(MoreCatActivity.this,
                                        ListPageActivity.class);
                                MoreCatActivity.this.startActivity(intent);
                            }
                        }
                    };
                    btn1.setText(((MenuCategory) model.getChildList().get(i * 3)).getCategoryName());
                    btn1.setTag(model.getChildList().get(i * 3));
                    btn1.setOnClickListener(clickListener);
                    // Unused slots become INVISIBLE rather than GONE. A short final row therefore
                    // keeps its three-column spacing, and its buttons line up with the rows above.
                    if (i * 3 + 1 < model.getChildList().size()) {
                        btn2.setText(((MenuCategory) model.getChildList().get(i * 3 + 1)).getCategoryName());
                        btn2.setTag(model.getChildList().get(i * 3 + 1));
                        btn2.setOnClickListener(clickListener);
                    } else
                        btn2.setVisibility(View.INVISIBLE);
                    if (i * 3 + 2 < model.getChildList().size()) {
                        btn3.setText(((MenuCategory) model.getChildList().get(i * 3 + 2)).getCategoryName());
                        btn3.setTag(model.getChildList().get(i * 3 + 2));
                        btn3.setOnClickListener(clickListener);
                    } else
                        btn3.setVisibility(View.INVISIBLE);
                } catch (Exception e) {

                }
                // The post is delayed 500 ms so the view_hspace spacer has been laid out, since
                // its measured width reads 0 before measuring. That width becomes this row's top
                // margin. findViewById on the activity returns the first view with that id
                // anywhere in its hierarchy.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View view = findViewById(R.id.view_hspace);
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearParams.setMargins(0, view.getMeasuredWidth(), 0,
                                0);
                        rowLayout.setLayoutParams(linearParams);
                    }
                }, 500);
                rootLayout.addView(rowLayout);
            }
        }
        return view;
    }

    void SetImgTitleByCatId(View view, final MenuCategory model) {
        final AQuery aq = new AQuery(view);
        // Loads the icon with memory and file caching and no target size; the callback then
        // decides which image finally shows.
        aq.id(R.id.cat_img).image(model.getIcon(), true, true, 0, 0,
                new BitmapAjaxCallback() {

                    @Override
                    protected void callback(String url, ImageView iv,
                                            Bitmap bm, AjaxStatus status) {
                        super.callback(url, iv, bm, status);
                        // A successful load narrower than 100 px is requested again from the same
                        // URL with caching and no callback. Any other status, or a bitmap at least
                        // 100 px wide, switches to the bundled drawable for the category type.
                        if (status.getCode() == 200 && bm.getWidth() < 100) {
                            aq.id(R.id.cat_img).image(model.getIcon(), true,
                                    true);
                        } else {
                            aq.id(R.id.cat_img).image(
                                    GetLocalImgFromCat(model));
                        }
                    }

                });
        TextView txtView = (TextView) view.findViewById(R.id.cat_title);
        txtView.setText(model.getCategoryName());
    }

    /**
     * Maps a top-level category id through TopCategoryType to its bundled icon; a type with no
     * case here yields -1.
     */
    int GetLocalImgFromCat(MenuCategory category) {
        TopCategoryType topCategoryType = TopCategoryType
                .fromId(category.getCategoryID());
        int result = -1;
        switch (topCategoryType) {
            case Food:
                result = R.drawable.btn_more_cat_food;
                break;
            case Recreation:
                result = R.drawable.btn_more_cat_yule;
                break;
            case LifeService:
                result = R.drawable.btn_more_cat_left_service;
                break;
            case Beauty:
                result = R.drawable.btn_more_cat_beauty;
                break;
            case TravelTicket:
                result = R.drawable.btn_more_cat_travel;
                break;
            case Hotel:
                result = R.drawable.btn_more_cat_hotel;
                break;
            case Bargain:
                result = R.drawable.btn_more_cat_shop;
                break;
            case Discount:
                result = R.drawable.btn_more_cat_coupon;
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        // Only the first back event (repeat count 0) is handled. It switches the parent
        // HCMMainActivity's pager to item 0 and consumes the event, so this activity is not
        // finished. The cast needs this activity hosted with HCMMainActivity as its parent.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            HCMMainActivity hcmMainActivity = (HCMMainActivity) this.getParent();
            hcmMainActivity.SetViewPageCurrentItem(0);

            isExit = true;
        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

}
