/*
 * Shows the user's gift coupons on three swipeable grid pages kept in step with a three-label tab
 * strip. onCreate inflates three GridViews from one layout and hands them by list position to an
 * inline PagerAdapter. It links page swipes to the tab selection and tab taps to the page, then
 * starts the coupon request. The request shows a loading dialog. On success the returned model's
 * three lists fill the grids by index; on failure the dialog is closed and either a network toast
 * or an error dialog is shown. Page index 0, 1 and 2 map to the same grid and list in each of
 * these paths.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.My.Adapter.MyGift_Adapter;
import com.cyvavo.hcm.My.Model.GetOrderListModel;
import com.cyvavo.hcm.My.Model.MyGiftListModel;
import com.cyvavo.hcm.My.Service.MyGiftService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.UDControl.SelfTab;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.util.UToast;

import java.util.ArrayList;
import java.util.List;

public class MyGiftListActivity extends BaiDuStatisticsActivity {
	private List<GetOrderListModel> _mListModels;
	private BaseAdapter _mListAdapter;
	private PullDownView _mPullDownView;
	private ListView _mListView;
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private ProgressDialog _mPD;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
		setContentView(R.layout.my_activity_giftlist1);
		_mPD = UnitHelper.GetLoadingProgressDialog(this);
		LayoutInflater mLi = this.getLayoutInflater();
		mLi = LayoutInflater.from(this);
		// Each grid is inflated with a null parent, so it is not attached to any view yet; the
		// pager adds it to its container in instantiateItem.
		gridView1 = (GridView) mLi.inflate(R.layout.gift_gridview,null);
		gridView2 = (GridView) mLi.inflate(R.layout.gift_gridview,null);
		gridView3 = (GridView) mLi.inflate(R.layout.gift_gridview,null);

		// The order of these adds sets the page positions: gridView1 is page 0, which matches tab
		// 0 and the will-expire list in Fill_Adapter.
		_viewList.add(gridView1);
		_viewList.add(gridView2);
		_viewList.add(gridView3);
		viewPager = (ViewPager)this.findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		new TopBarManager(this);
		Button myBackButton = (Button) findViewById(R.id.mygiftlist_btnback);
		myBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		_selfTab = (SelfTab)this.findViewById(R.id.tabs);
		// Three labels for the three pages, in the same order as _viewList; the tab index is
		// passed straight to setCurrentItem, so the count and order must match.
		_selfTab.SetTotal(3,new String[]{"即将过期","其他礼券","过期礼券"});
		_selfTab.SetTabChangedListener(new SelfTab.OnTabChangedListener() {
			@Override
			public void TabChanged(View v ,int index) {
				viewPager.setCurrentItem(index);
			}
		});

		// The request starts only after the grids exist, because the success callback sets
		// adapters on them.
		ProcessGetGiftList();
	}
	List<View> _viewList = new ArrayList<View>();
	/**
	 * Pages are the fixed views in _viewList, so instantiateItem returns the view itself as the
	 * page key and isViewFromObject compares by identity.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter(){
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public int getCount() {
			return _viewList.size();
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// The view is removed from the container but kept in _viewList, so the same instance
			// is added again when the page comes back into range.
			container.removeView(_viewList.get(position));
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(_viewList.get(position));
			return _viewList.get(position);
		}

	};
	GridView gridView1;
	GridView gridView2;
	GridView gridView3;
	ViewPager viewPager;
	SelfTab _selfTab;
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		@Override
		public void onPageSelected(int index) {
			// Keeps the tab strip in step when the user swipes; getCount is 3, so index is always
			// 0, 1 or 2.
			_selfTab.SetSelectedIndex(index);
			switch (index) {
			case 0:

				ToggleBackground(gridView1);
				break;
			case 1:

				ToggleBackground(gridView2);
				break;
			case 2:

				ToggleBackground(gridView3);
				break;
			}
		}

	}

	/**
	 * An empty list leaves that grid without an adapter, so its page stays blank; the int passed
	 * to MyGift_Adapter is the page index of that list (0, 1 or 2).
	 */
	void Fill_Adapter(MyGiftListModel model){
		if(model.getWillExpireList().size()>0){
			gridView1.setAdapter(new MyGift_Adapter(this, 0, model.getWillExpireList()));
			ToggleBackground(gridView1);
		}
		if(model.getOtherList().size()>0){
			gridView2.setAdapter(new MyGift_Adapter(this, 1, model.getOtherList()));
		}
		if(model.getHasexpiredList().size()>0){
			gridView3.setAdapter(new MyGift_Adapter(this, 2, model.getHasexpiredList()));
		}
	}
	void ProcessGetGiftList(){
		// The dialog is closed in both callbacks, and the isShowing checks there skip dismissing a
		// dialog that is already gone.
		_mPD.show();
		MyGiftService.ProcessListGetGift(
				HCMGlobalDataManager.getInstance().getUserId(),
				new RequestDataHandler() {
					@Override
					public void onSuccess(Object obj) {
						if (_mPD.isShowing()) {
							_mPD.dismiss();
						}

						// The handler delivers an Object; a result that is not a MyGiftListModel
						// makes this cast throw ClassCastException.
						MyGiftListModel model = (MyGiftListModel) obj;
						Fill_Adapter(model);
					}

					@Override
					public void onFail(ResultModule error) {
						super.onFail(error);
						if (_mPD.isShowing()) {
							_mPD.dismiss();
						}
						// A network check chooses the message: with no connection a three-second
						// toast is shown, otherwise a modal OK dialog.
						if(!UnitHelper.CheckNetWork(MyGiftListActivity.this))
						{
							UToast.makeText(MyGiftListActivity.this, "网络无法连接,请检查网络设置!",3*1000);
						}
						else
						{
							UnitHelper.SimpleGobalOKDialog(MyGiftListActivity.this, "错误消息",
									"礼券列表请求数据发生错误,请检查网络或者稍后重试!");
						}
					}
				});
	}

	private void ToggleBackground(GridView target){
		target.getAdapter();
	}

}
