/*
 * Shows a two-tab coupon screen. A ViewPager holds two PullDownView pages built in code. Each page
 * has its own MyCouponJsonDataManager (Coupon or REFUND type), its own Handler, list and adapter,
 * and therefore its own paging state. Tab taps switch pages, and selecting a page restyles the
 * tabs and loads that page when its adapter is still empty. onResume shows the login panel when
 * logged out and reloads the first tab after a session change or a successful payment. When the
 * user finishes logging in, both tabs load. Back moves the hosting HCMMainActivity's pager, but
 * only when the screen was opened from main.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.Main.LoginHelper.UserLoginHelper;
import com.cyvavo.hcm.Main.LoginHelper.UserLoginProcessListener;
import com.cyvavo.hcm.My.Adapter.MyCouponListViewAdapter;
import com.cyvavo.hcm.My.Manager.MyCouponJsonDataManager;
import com.cyvavo.hcm.My.Model.GetCouponModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.util.UToast;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaiDuStatisticsActivity implements AdapterView.OnItemClickListener
{
	private static final int		WHAT_DID_LOAD_DATA		= 0;
	private static final int		WHAT_DID_REFRESH		= 1;
	private static final int		WHAT_DID_MORE			= 2;

	/**
	 * Read from the "IsComeFromMain" intent extra; it decides whether back navigates the parent
	 * activity's pager.
	 */
	boolean							_mIsComeFromMainBoolean	= false;
	private ListView				_mListView;
	private ListView				_mRefundListView;
	private PullDownView			_mPullDownView;
	private ProgressDialog			_mPD;
	private PullDownView			_mRefundPullDownView;

	private List<GetCouponModel>	_mListModels;
	private List<GetCouponModel>	_mReundListModels;
	private BaseAdapter				_mListAdapter;
	private BaseAdapter				_mRefundListAdapter;

	/**
	 * The two managers keep separate finish flags and page indexes. _couponManager reports only to
	 * _mHandler and _couponManager2 only to _mHandler2, so the tabs never share paging state.
	 */
	MyCouponJsonDataManager			_couponManager		= new MyCouponJsonDataManager(MyCouponJsonDataManager.CouponType.Coupon, this);
	MyCouponJsonDataManager			_couponManager2		= new MyCouponJsonDataManager(MyCouponJsonDataManager.CouponType.REFUND, this);

	ViewPager						viewPager;
	/**
	 * Fixed page list: index 0 is the coupon pull view and index 1 is the refund pull view, both
	 * added in SetViews.
	 */
	List<View>						_viewList			= new ArrayList<View>();

	android.view.View.OnClickListener	_tabClickListener	= new android.view.View.OnClickListener()
															{

																@Override
																public void onClick(android.view.View v)
																{
																	// The tapped tab's tag is parsed as the page index,
																	// so each tab view needs a tag whose string form is
																	// 0 or 1. A non-numeric tag throws
																	// NumberFormatException.
																	Integer index = Integer.parseInt(v.getTag().toString());
																	viewPager.setCurrentItem(index);
																}
															};
	/**
	 * Pages are the stored views themselves. instantiateItem adds the kept view and returns it as
	 * the key, destroyItem removes it, and isViewFromObject compares by identity, so the same two
	 * PullDownViews are reused rather than rebuilt.
	 */
	PagerAdapter					pagerAdapter		= new PagerAdapter()
														{

															@Override
															public boolean isViewFromObject(android.view.View view, Object object)
															{
																return view == object;
															}

															@Override
															public int getCount()
															{
																return _viewList.size();
															}

															@Override
															public void destroyItem(ViewGroup container, int position, Object object)
															{
																container.removeView(_viewList.get(position));
															}

															@Override
															public int getItemPosition(Object object)
															{
																return super.getItemPosition(object);
															}

															@Override
															public Object instantiateItem(ViewGroup container, int position)
															{
																container.addView(_viewList.get(position));
																return _viewList.get(position);
															}
														};

	/**
	 * Pull gestures on the first page go to the coupon manager, which replies to _mHandler.
	 */
	PullDownView.OnPullDownListener	_pullDownListener1	= new PullDownView.OnPullDownListener()
														{

															@Override
															public void onRefresh()
															{
																_couponManager.RefreshData(_mHandler);

															}

															@Override
															public void onMore()
															{
																_couponManager.MoreData(_mHandler);
															}
														};
	/**
	 * Pull gestures on the second page go to the refund manager, which replies to _mHandler2.
	 */
	PullDownView.OnPullDownListener	_pullDownListener2	= new PullDownView.OnPullDownListener()
														{

															@Override
															public void onRefresh()
															{
																_couponManager2.RefreshData(_mHandler2);
															}

															@Override
															public void onMore()
															{
																_couponManager2.MoreData(_mHandler2);
															}
														};
	/**
	 * Session key seen at the last load. onResume compares against it to detect a login as another
	 * user.
	 */
	private String					preSessionKey		= "";

	/**
	 * Handles results for the coupon tab. On "Error" it only ends the pull animation, and unlike
	 * the refund handler it leaves the placeholder picture as it is.
	 */
	private Handler					_mHandler			= new Handler()
														{
															@Override
															public void handleMessage(Message msg)
															{
																if (msg.obj.equals("Error"))
																{
																	if (!UnitHelper.CheckNetWork(MyCouponActivity.this))
																	{
																		UToast.makeText(MyCouponActivity.this, "网络无法连接,请检查网络设置!", 3000);
																	}
																	_mPullDownView.notifyDidFinish();
																}
																else
																{
																	switch (msg.what)
																	{
																	case WHAT_DID_LOAD_DATA:
																		if (msg.obj != null)
																		{
																			FillAdapter(msg.obj);
																			if (_mListModels.size() > 0)
																			{
																				// The count is handed to setFinishFlag, which the
																				// load-more branch checks before appending.
																				_couponManager.setFinishFlag(_mListModels.size());
																				_mPullDownView.notifyDidLoad();
																				(findViewById(R.id.mycoupon_pic)).setVisibility(View.GONE);
																			}
																			else
																			{
																				_mPullDownView.notifyDidEmpty();
																			}
																		}
																		break;
																	case WHAT_DID_REFRESH:
																		if (msg.obj != null)
																		{
																			FillAdapter(msg.obj);
																			if (_mListModels.size() > 0)
																			{
																				_couponManager.setFinishFlag(_mListModels.size());
																				_mPullDownView.notifyDidRefresh();
																			}
																			else
																			{
																				_mPullDownView.notifyDidEmpty();
																			}
																		}
																		break;
																	case WHAT_DID_MORE:
																		@SuppressWarnings("unchecked")
																		List<GetCouponModel> listModels = (List<GetCouponModel>) msg.obj;
																		// Appends a page only when it is non-empty and the
																		// coupon manager's finish flag is unset.
																		// addPageIndex runs after the append, so an empty
																		// result leaves the page index unchanged.
																		if (listModels.size() > 0 && !_couponManager.getFinishFlag())
																		{
																			_couponManager.setFinishFlag(listModels.size());
																			_mListModels.addAll(listModels);
																			_mListAdapter.notifyDataSetChanged();
																			_mPullDownView.notifyDidMore();
																			_couponManager.addPageIndex();
																		}
																		else
																		{
																			_mPullDownView.notifyDidFinish();
																		}
																		break;
																	}
																}
															}
														};

	/**
	 * Handles results for the refund tab and mirrors _mHandler. On "Error" it marks the list empty
	 * and shows the shared mycoupon_pic placeholder.
	 */
	private Handler					_mHandler2			= new Handler()
														{
															@Override
															public void handleMessage(Message msg)
															{
																if (msg.obj.equals("Error"))
																{
																	if (!UnitHelper.CheckNetWork(MyCouponActivity.this))
																	{
																		UToast.makeText(MyCouponActivity.this, "网络无法连接,请检查网络设置!", 3000);
																	}
																	_mRefundPullDownView.notifyDidEmpty();
																	(findViewById(R.id.mycoupon_pic)).setVisibility(View.VISIBLE);
																}
																else
																{
																	switch (msg.what)
																	{
																	case WHAT_DID_LOAD_DATA:
																		if (msg.obj != null)
																		{
																			// FillAdapter2 swaps in a new list and adapter,
																			// dropping pages appended before a reload.
																			FillAdapter2(msg.obj);
																			if (_mReundListModels.size() > 0)
																			{
																				_couponManager2.setFinishFlag(_mReundListModels.size());
																				_mRefundPullDownView.notifyDidLoad();
																				(findViewById(R.id.mycoupon_pic)).setVisibility(View.GONE);
																			}
																			else
																			{
																				_mRefundPullDownView.notifyDidEmpty();
																			}
																		}
																		break;
																	case WHAT_DID_REFRESH:
																		if (msg.obj != null)
																		{
																			FillAdapter2(msg.obj);
																			if (_mReundListModels.size() > 0)
																			{
																				_couponManager2.setFinishFlag(_mReundListModels.size());
																				_mRefundPullDownView.notifyDidRefresh();
																			}
																			else
																			{
																				_mRefundPullDownView.notifyDidEmpty();
																			}
																		}
																		break;
																	case WHAT_DID_MORE:
																		@SuppressWarnings("unchecked")
																		List<GetCouponModel> listModels = (List<GetCouponModel>) msg.obj;
																		// The refund manager has its own finish flag and
																		// page index, so paging here does not affect the
																		// coupon tab.
																		if (listModels.size() > 0 && !_couponManager2.getFinishFlag())
																		{
																			_couponManager2.setFinishFlag(listModels.size());
																			_mReundListModels.addAll(listModels);
																			_mRefundListAdapter.notifyDataSetChanged();
																			_mRefundPullDownView.notifyDidMore();
																			_couponManager2.addPageIndex();
																		}
																		else
																		{
																			_mRefundPullDownView.notifyDidFinish();
																		}
																		break;
																	}
																}
															}
														};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
		this.setContentView(R.layout.my_activity_coupon);
		// Capturing the current session key before the first load stops onResume, which runs right
		// after onCreate, from reloading again with the same key.
		_mPD = UnitHelper.GetLoadingProgressDialog(this);
		_mIsComeFromMainBoolean = this.getIntent().getBooleanExtra("IsComeFromMain", false);
		preSessionKey = HCMGlobalDataManager.getInstance().getSessionKey();

		// 控件初始化
		SetViews();
		// SetViews must run first because ReloadData uses viewPager.
		ReloadData();

	}

	void SetViews()
	{
		Button myCouponButton = (Button) findViewById(R.id.mycoupon_btnback);
		myCouponButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBack();
			}
		});
		// When the login flow finishes, the login panel is hidden, the first page is selected and
		// both tabs load at once, rather than waiting for the second tab to be selected.
		UserLoginHelper loginHelper = new UserLoginHelper(this);
		loginHelper.setOnFinishListerner(new UserLoginProcessListener()
		{

			@Override
			public void onProcessFinish()
			{
				findViewById(R.id.detail_includelogin).setVisibility(View.GONE);
				viewPager.setCurrentItem(0);
				_couponManager.LoadData(_mHandler);
				_couponManager2.LoadData(_mHandler2);
			}
		});
		// One LayoutParams instance fills the pager for both pages.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		_mPullDownView = new PullDownView(this);
		_mPullDownView.setLayoutParams(layoutParams);

		_mRefundPullDownView = new PullDownView(this);
		_mRefundPullDownView.setLayoutParams(layoutParams);
		_viewList.add(_mPullDownView);
		_viewList.add(_mRefundPullDownView);

		_mPullDownView.setOnPullDownListener(_pullDownListener1);
		_mRefundPullDownView.setOnPullDownListener(_pullDownListener2);

		_mListView = _mPullDownView.getListView();
		_mRefundListView = _mRefundPullDownView.getListView();

		_mPullDownView.getListView().setTag(0);
		_mRefundPullDownView.getListView().setTag(1);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(0);
		findViewById(R.id.tab_relative1).setOnClickListener(_tabClickListener);
		findViewById(R.id.tab_relative2).setOnClickListener(_tabClickListener);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{

		/**
		 * Clears both tabs to the unselected look: text, both underline children of tabs_line and
		 * both backgrounds. tabs_line needs at least two children.
		 */
		void setAllBlack()
		{
			((TextView) findViewById(R.id.tab_text1)).setTextColor(Color.parseColor("#333333"));
			((TextView) findViewById(R.id.tab_text2)).setTextColor(Color.parseColor("#333333"));

			((LinearLayout) findViewById(R.id.tabs_line)).getChildAt(0).setBackgroundColor(Color.parseColor("#dddddd"));
			((LinearLayout) findViewById(R.id.tabs_line)).getChildAt(1).setBackgroundColor(Color.parseColor("#dddddd"));

			findViewById(R.id.tab_relative1).setBackgroundColor(Color.parseColor("#dddddd"));
			findViewById(R.id.tab_relative2).setBackgroundColor(Color.parseColor("#dddddd"));
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		@Override
		public void onPageSelected(int arg0)
		{

			switch (arg0)
			{
			case 0:
				setAllBlack();
				((TextView) findViewById(R.id.tab_text1)).setTextColor(Color.parseColor("#ee8974"));

				((LinearLayout) findViewById(R.id.tabs_line)).getChildAt(0).setBackgroundColor(Color.parseColor("#ee8974"));

				findViewById(R.id.tab_relative1).setBackgroundColor(Color.parseColor("#ffffff"));

				// Fetches only when the tab has no adapter or no rows. Each visit to an empty tab
				// therefore refetches, while a filled tab just hides the placeholder.
				if (_mListAdapter == null || _mListAdapter.getCount() <= 0)
				{
					(findViewById(R.id.mycoupon_pic)).setVisibility(View.VISIBLE);
					_couponManager.LoadData(_mHandler);

				}
				else
					(findViewById(R.id.mycoupon_pic)).setVisibility(View.GONE);
				break;

			case 1:
				setAllBlack();
				((TextView) findViewById(R.id.tab_text2)).setTextColor(Color.parseColor("#ee8974"));

				((LinearLayout) findViewById(R.id.tabs_line)).getChildAt(1).setBackgroundColor(Color.parseColor("#ee8974"));

				findViewById(R.id.tab_relative2).setBackgroundColor(Color.parseColor("#ffffff"));
				if (_mRefundListAdapter == null || _mRefundListAdapter.getCount() <= 0)
				{
					(findViewById(R.id.mycoupon_pic)).setVisibility(View.VISIBLE);
					_couponManager2.LoadData(_mHandler2);
				}
				else
					(findViewById(R.id.mycoupon_pic)).setVisibility(View.GONE);
				break;
			default:
				break;

			}
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 登录显示控制
		if (!HCMGlobalDataManager.getInstance().getIsLogin())
		{
			// The login panel covers the screen while logged out.
			findViewById(R.id.detail_includelogin).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.detail_includelogin).setVisibility(View.GONE);
		}
		String sessionkey = HCMGlobalDataManager.getInstance().getSessionKey();
		// An empty key, such as after logout, never triggers a reload. A new non-empty key reloads
		// the first tab and becomes the new reference.
		if (!TextUtils.isEmpty(sessionkey) && !sessionkey.equals(preSessionKey))
		{
			preSessionKey = sessionkey;
			viewPager.setCurrentItem(0);
			ReloadData();
		}

		if (GlobalStatic.IsNewPaySuccess)
		{
			// The flag is cleared before reloading so one payment triggers one reload. If the
			// session key also changed, this resume reloads twice.
			GlobalStatic.IsNewPaySuccess = false;
			viewPager.setCurrentItem(0);
			ReloadData();
		}
	}

	public void ReloadData()
	{
		// If the pager is already on page 0, setCurrentItem does not call onPageSelected, so the
		// explicit LoadData below guarantees a fetch. Only the coupon tab is loaded; the refund
		// tab loads when it is selected.
		viewPager.setCurrentItem(0);
		_couponManager.LoadData(_mHandler);
	}

	@SuppressWarnings("unchecked")
	private void FillAdapter(Object msg)
	{
		_mListModels = (List<GetCouponModel>) msg;
		_mListAdapter = new MyCouponListViewAdapter(this, R.layout.my_coupon_listitem3, _mListModels);
		_mListView.setAdapter(_mListAdapter);
		// Each fill re-enables auto fetch-more on the coupon pull view.
		_mPullDownView.enableAutoFetchMore(true, 1);
		_mListAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	private void FillAdapter2(Object msg)
	{
		_mReundListModels = (List<GetCouponModel>) msg;
		// The refund rows use the my_coupon_listitem2 layout; the coupon tab uses
		// my_coupon_listitem3.
		_mRefundListAdapter = new MyCouponListViewAdapter(this, R.layout.my_coupon_listitem2, _mReundListModels);
		_mRefundListView.setAdapter(_mRefundListAdapter);
		_mRefundPullDownView.enableAutoFetchMore(true, 1);
		_mRefundListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A repeat count of 0 means holding the key triggers onBack once. Returning true consumes
		// the key, so the activity is never closed here by back.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void onBack()
	{
		// getParent must be an HCMMainActivity when this flag is set, or the cast throws. A
		// GoCouponType of 1 selects pager page 4 and any other value selects page 0; when the flag
		// is false, back does nothing.
		if (_mIsComeFromMainBoolean) // 从主页面进入
		{
			if (GlobalStatic.GoCouponType == 1)
				((HCMMainActivity) this.getParent()).SetViewPageCurrentItem(4);
			else
				((HCMMainActivity) this.getParent()).SetViewPageCurrentItem(0);
		}
	}
}
