/*
 * Shows three lists of refund records (refundable, refunding, refunded) as swipeable pages in a
 * ViewPager with a matching SelfTab header. Each page has its own PullDownView,
 * MyRefundDataManager1, Handler, model list and adapter. A manager posts a Message to its handler,
 * whose what is 0, 1 or 2 and whose obj is either the string "Error" or a list of
 * GetRefundListModel. The handler then rebuilds or extends the adapter and tells the PullDownView
 * which state to show. Only the first page loads in onCreate; the others load the first time they
 * are selected. Tapping a row on the first page opens MyApplyRefund, and a result code of 1
 * reloads that page.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.My.Adapter.MyRefundListViewAdapter;
import com.cyvavo.hcm.My.Manager.MyRefundDataManager1;
import com.cyvavo.hcm.My.Model.GetRefundListModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.UDControl.SelfTab;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.util.UToast;

import java.util.ArrayList;
import java.util.List;

public class MyRefundActivity1 extends BaiDuStatisticsActivity implements
		AdapterView.OnItemClickListener
{
	/**
	 * One adapter per page, in page order. FillAdapter* replaces each one on every first load or
	 * refresh, and WHAT_DID_MORE reuses it.
	 */
	BaseAdapter _adapter;
	BaseAdapter _adapter2;
	BaseAdapter _adapter3;
	/**
	 * The pull-down lists for pages 0, 1 and 2. They are created in SetView and are also the
	 * pager's page views.
	 */
	PullDownView _mPullDownView;
	PullDownView _mPullDownView2;
	PullDownView _mPullDownView3;

	SelfTab _selfTab;
	ViewPager viewPager;
	/**
	 * The pager's pages in tab order. It is filled once in SetView, and the pager adapter reads
	 * its size and items by position.
	 */
	List<View> _viewList = new ArrayList<View>();

	/**
	 * One manager per refund type. Each is driven only with its own handler, and its finish flag
	 * and page index hold the paging state for its tab.
	 */
	MyRefundDataManager1 _refundManager = new MyRefundDataManager1(
			MyRefundDataManager1.RefundType.REFUNDABLE);
	MyRefundDataManager1 _refundManager2 = new MyRefundDataManager1(
			MyRefundDataManager1.RefundType.REFUNDING);
	MyRefundDataManager1 _refundManager3 = new MyRefundDataManager1(
			MyRefundDataManager1.RefundType.REFUNDED);

	/**
	 * Parses the clicked view's tag as a page index, so the tag must be a numeric value; otherwise
	 * parseInt throws NumberFormatException.
	 */
	View.OnClickListener _tabClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) {
			Integer index = Integer.parseInt(v.getTag().toString());
			viewPager.setCurrentItem(index);
		}
	};
	/**
	 * The page objects are the views themselves, so instantiateItem returns the view it adds and
	 * isViewFromObject compares by identity.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter()
	{
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return _viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// The view leaves the container but stays in _viewList, so instantiateItem can add the
			// same instance back later with its list state intact.
			container.removeView(_viewList.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			// Keeps PagerAdapter's default of POSITION_UNCHANGED, so existing pages are not
			// rebuilt when the pager's data changes.
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(_viewList.get(position));
			return _viewList.get(position);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
		setContentView(R.layout.my_activity_refund1);
		// The dialog must exist before any load, because _mHandler calls _mPD.isShowing() on every
		// message it gets.
		_mPD = UnitHelper.GetLoadingProgressDialog(this);
		TopBarManager tm = new TopBarManager(this);
		SetView();
		// Only the first tab loads here. Tabs 1 and 2 load from onPageSelected once the user
		// reaches them.
		_refundManager.LoadData(_mHandler);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Builds the three pages, wires every listener and sets up the tab header. It must run before
	 * LoadData, since the handlers call methods on the pull-down views.
	 */
	void SetView() {
		// A single MATCH_PARENT params object is shared by all three views.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		_mPullDownView = new PullDownView(this);
		_mPullDownView.setLayoutParams(layoutParams);

		_mPullDownView2 = new PullDownView(this);
		_mPullDownView2.setLayoutParams(layoutParams);

		_mPullDownView3 = new PullDownView(this);
		_mPullDownView3.setLayoutParams(layoutParams);

		// The order added here is the page index. It has to match the list tags below and the
		// cases in onPageSelected.
		_viewList.add(_mPullDownView);
		_viewList.add(_mPullDownView2);
		_viewList.add(_mPullDownView3);

		// Each view's refresh and more requests go to the manager and handler of the same tab.
		_mPullDownView.setOnPullDownListener(_pullDownListener1);
		_mPullDownView2.setOnPullDownListener(_pullDownListener2);
		_mPullDownView3.setOnPullDownListener(_pullDownListener3);

		// The activity handles row clicks for all three lists and tells them apart by the tag set
		// below.
		_mPullDownView.getListView().setOnItemClickListener(this);
		_mPullDownView2.getListView().setOnItemClickListener(this);
		_mPullDownView3.getListView().setOnItemClickListener(this);

		// the tag tells onItemClick which tab's list was clicked
		_mPullDownView.getListView().setTag(0);
		_mPullDownView2.getListView().setTag(1);
		_mPullDownView3.getListView().setTag(2);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter is set after _viewList is filled, because getCount reads its size.
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(0);

		Button myRefundButton = (Button) findViewById(R.id.myrefund_btnback);
		myRefundButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		_selfTab = (SelfTab) findViewById(R.id.tabs);
		// Three titles for three pages, in the same order as _viewList.
		_selfTab.SetTotal(3, new String[] { "可退款", "退款中", "已退款" });
		// A tab tap moves the pager, and the pager's onPageSelected calls SetSelectedIndex back,
		// so a swipe also updates the tab.
		_selfTab.SetTabChangedListener(new SelfTab.OnTabChangedListener()
		{
			@Override
			public void TabChanged(View selectedView, int currentIndex) {
				viewPager.setCurrentItem(currentIndex);
			}
		});
	}

	/**
	 * Only onPageSelected does any work; the scroll callbacks are left empty.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Each tab loads its first page the first time it is shown. The check is "no adapter yet",
		 * and FillAdapter* sets an adapter for every result, so only a tab whose load was an error
		 * loads again every time it is selected.
		 */
		@Override
		public void onPageSelected(int pageIndex) {
			_selfTab.SetSelectedIndex(pageIndex);
			switch (pageIndex)
			{
			case 0:
				if (_mPullDownView.getListView().getAdapter() == null)
				{
					_refundManager.LoadData(_mHandler);
				}
				else
				{
					_mPullDownView.getListView().getAdapter().getCount();
				}
				break;
			case 1:

				if (_mPullDownView2.getListView().getAdapter() == null)
				{
					_refundManager2.LoadData(_mHandler2);
				}
				else
				{
					_mPullDownView2.getListView().getAdapter().getCount();
				}
				break;
			case 2:

				if (_mPullDownView3.getListView().getAdapter() == null)
				{
					_refundManager3.LoadData(_mHandler3);
				}
				else
				{
					_mPullDownView3.getListView().getAdapter().getCount();
				}
				break;
			}
		}
	}

	/**
	 * Message.what codes the managers' messages are matched against: first load, pull-to-refresh
	 * and load more. Any other what value passes the error check and is then ignored.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	/* loading dialog */
	private ProgressDialog _mPD;

	/**
	 * Tab 0's rows. The same list object is handed to the adapter, so addAll here followed by
	 * notifyDataSetChanged shows the appended rows.
	 */
	private List<GetRefundListModel> _mListModels;

	/**
	 * Created during activity construction on the main thread, so its messages run there and may
	 * touch views. It handles tab 0 only.
	 */
	private Handler _mHandler = new Handler()
	{

		public void handleMessage(Message msg) {
			// The dialog is cancelled before the error check, so it also closes after a failed
			// request. It is shown only by onActivityResult, before a tab 0 reload.
			if (_mPD.isShowing())
				_mPD.cancel();
			// A failed request arrives as the string "Error". The toast appears only when there is
			// no network, but the list always switches to its empty state.
			if (msg.obj.equals("Error"))
			{
				if (!UnitHelper.CheckNetWork(MyRefundActivity1.this))
				{
					UToast.makeText(MyRefundActivity1.this, "网络无法连接,请检查网络设置!",
							3000);
				}
				_mPullDownView.notifyDidEmpty();
				return;
			}
			switch (msg.what)
			{
			case WHAT_DID_LOAD_DATA:

				if (msg.obj != null)
				{
					// The list is replaced even when empty. A non-empty page's size goes to
					// setFinishFlag, which WHAT_DID_MORE later checks through getFinishFlag.
					FillAdapter(msg.obj);
					if (_mListModels.size() > 0)
					{
						_refundManager.setFinishFlag(_mListModels.size());
						_mPullDownView.notifyDidLoad();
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
						_refundManager.setFinishFlag(_mListModels.size());
						_mPullDownView.notifyDidRefresh();
					}
					else
					{
						_mPullDownView.notifyDidEmpty();
					}
				}
				break;
			// Appends only when the page has rows and the manager is not finished; otherwise the
			// view is told there is nothing more. For example, 10 shown rows plus a 5-row page
			// gives 15. addPageIndex runs only after an append, so an empty or refused page leaves
			// the index unchanged.
			case WHAT_DID_MORE:
				@SuppressWarnings("unchecked")
				List<GetRefundListModel> ilistes = (List<GetRefundListModel>) msg.obj;
				if (ilistes.size() > 0
						&& !_refundManager.getFinishFlag())
				{
					_refundManager.setFinishFlag(ilistes.size());
					_mListModels.addAll(ilistes);
					_adapter.notifyDataSetChanged();
					_mPullDownView.notifyDidMore();
					_refundManager.addPageIndex();
				}
				else
				{
					_mPullDownView.notifyDidFinish();
				}
				break;
			}

		}

	};

	/**
	 * Replaces tab 0's model list with the loaded one and builds an adapter over it, also when it
	 * is empty, so no rows of the old result stay on screen.
	 */
	private void FillAdapter(Object msg) {
		_mListModels = (List<GetRefundListModel>) msg;
		_adapter = new MyRefundListViewAdapter(MyRefundActivity1.this,
				R.layout.my_refund_listitem1, _mListModels);
		_mPullDownView.getListView().setAdapter(_adapter);
		// Set again on every fill, because each fill installs a new adapter on the list view.
		_mPullDownView.enableAutoFetchMore(true, 1);
		_adapter.notifyDataSetChanged();
	}

	/**
	 * Tab 1's rows, handler and fill method work like tab 0's, except that this handler never
	 * touches the progress dialog.
	 */
	private List<GetRefundListModel> _mListModels2;
	private Handler _mHandler2 = new Handler()
	{
		public void handleMessage(Message msg) {
			if (msg.obj.equals("Error"))
			{
				if (!UnitHelper.CheckNetWork(MyRefundActivity1.this))
				{
					UToast.makeText(MyRefundActivity1.this, "网络无法连接,请检查网络设置!",
							3000);
				}
				_mPullDownView2.notifyDidEmpty();
				return;
			}
			switch (msg.what)
			{
			case WHAT_DID_LOAD_DATA:
				if (msg.obj != null)
				{
					FillAdapter2(msg.obj);
					if (_mListModels2.size() > 0)
					{
						_refundManager2.setFinishFlag(_mListModels2.size());
						_mPullDownView2.notifyDidLoad();
					}
					else
					{
						_mPullDownView2.notifyDidEmpty();
					}
				}
				break;
			case WHAT_DID_REFRESH:
				if (msg.obj != null)
				{
					FillAdapter2(msg.obj);
					if (_mListModels2.size() > 0)
					{
						_refundManager2.setFinishFlag(_mListModels2.size());
						_mPullDownView2.notifyDidRefresh();
					}
					else
					{
						_mPullDownView2.notifyDidEmpty();
					}
				}
				break;
			case WHAT_DID_MORE:
				@SuppressWarnings("unchecked")
				List<GetRefundListModel> ilistes = (List<GetRefundListModel>) msg.obj;
				if (ilistes.size() > 0
						&& !_refundManager2.getFinishFlag())
				{
					_refundManager2.setFinishFlag(ilistes.size());
					_mListModels2.addAll(ilistes);
					_adapter2.notifyDataSetChanged();
					_mPullDownView2.notifyDidMore();
					_refundManager2.addPageIndex();
				}
				else
				{
					_mPullDownView2.notifyDidFinish();
				}
				break;
			}
		}
	};

	/**
	 * Same as FillAdapter, but for tab 1's list, adapter and view.
	 */
	private void FillAdapter2(Object msg) {
		_mListModels2 = (List<GetRefundListModel>) msg;
		_adapter2 = new MyRefundListViewAdapter(MyRefundActivity1.this,
				R.layout.my_refund_listitem1, _mListModels2);
		_mPullDownView2.getListView().setAdapter(_adapter2);
		_mPullDownView2.enableAutoFetchMore(true, 1);
		_adapter2.notifyDataSetChanged();
	}

	/**
	 * Tab 2's rows, handler and fill method, with the same flow as tab 1.
	 */
	private List<GetRefundListModel> _mListModels3;
	private Handler _mHandler3 = new Handler()
	{
		public void handleMessage(Message msg) {
			if (msg.obj.equals("Error"))
			{
				if (!UnitHelper.CheckNetWork(MyRefundActivity1.this))
				{
					UToast.makeText(MyRefundActivity1.this, "网络无法连接,请检查网络设置!",
							3000);
				}
				_mPullDownView3.notifyDidEmpty();
				return;
			}
			switch (msg.what)
			{
			case WHAT_DID_LOAD_DATA:
				if (msg.obj != null)
				{
					FillAdapter3(msg.obj);
					if (_mListModels3.size() > 0)
					{
						_refundManager3.setFinishFlag(_mListModels3.size());
						_mPullDownView3.notifyDidLoad();
					}
					else
					{
						_mPullDownView3.notifyDidEmpty();
					}
				}
				break;
			case WHAT_DID_REFRESH:
				if (msg.obj != null)
				{
					FillAdapter3(msg.obj);
					if (_mListModels3.size() > 0)
					{
						_refundManager3.setFinishFlag(_mListModels3.size());
						_mPullDownView3.notifyDidRefresh();
					}
					else
					{
						_mPullDownView3.notifyDidEmpty();
					}
				}
				break;
			case WHAT_DID_MORE:
				@SuppressWarnings("unchecked")
				List<GetRefundListModel> ilistes = (List<GetRefundListModel>) msg.obj;
				if (ilistes.size() > 0
						&& !_refundManager3.getFinishFlag())
				{
					_refundManager3.setFinishFlag(ilistes.size());
					_mListModels3.addAll(ilistes);
					_adapter3.notifyDataSetChanged();
					_mPullDownView3.notifyDidMore();
					_refundManager3.addPageIndex();
				}
				else
				{
					_mPullDownView3.notifyDidFinish();
				}
				break;
			}
		}
	};

	/**
	 * Same as FillAdapter, but for tab 2's list, adapter and view.
	 */
	private void FillAdapter3(Object msg) {
		_mListModels3 = (List<GetRefundListModel>) msg;
		_adapter3 = new MyRefundListViewAdapter(MyRefundActivity1.this,
				R.layout.my_refund_listitem1, _mListModels3);
		_mPullDownView3.getListView().setAdapter(_adapter3);
		_mPullDownView3.enableAutoFetchMore(true, 1);
		_adapter3.notifyDataSetChanged();
	}

	/**
	 * Pull and scroll requests from the first list go to the refundable manager, with _mHandler
	 * receiving the result.
	 */
	PullDownView.OnPullDownListener _pullDownListener1 = new PullDownView.OnPullDownListener()
	{

		@Override
		public void onRefresh() {
			_refundManager.RefreshData(_mHandler);
		}

		@Override
		public void onMore() {
			_refundManager.MoreData(_mHandler);
		}
	};

	PullDownView.OnPullDownListener _pullDownListener2 = new PullDownView.OnPullDownListener()
	{
		@Override
		public void onRefresh() {
			_refundManager2.RefreshData(_mHandler2);
		}

		@Override
		public void onMore() {
			_refundManager2.MoreData(_mHandler2);
		}
	};

	PullDownView.OnPullDownListener _pullDownListener3 = new PullDownView.OnPullDownListener()
	{
		@Override
		public void onRefresh() {
			_refundManager3.RefreshData(_mHandler3);
		}

		@Override
		public void onMore() {
			_refundManager3.MoreData(_mHandler3);
		}
	};

	/**
	 * The list's tag, set in SetView, chooses the tab. Only tab 0 opens a screen, and it uses pos
	 * as the index into that tab's rows. For tabs 1 and 2 a list is chosen but nothing is opened.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		List<GetRefundListModel> list = _mListModels;
		int tag = (Integer) (parent.getTag());
		switch (tag)
		{
		case 0:
			GotoApply(_mListModels.get(pos));
			break;
		case 1:
			list = _mListModels2;
			break;
		case 2:
			list = _mListModels3;
			break;
		default:
			break;
		}

	}

	/**
	 * Passes the chosen row as a Serializable extra under "extraModel" and starts MyApplyRefund
	 * with request code 1.
	 */
	void GotoApply(GetRefundListModel model) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("extraModel", model);
		intent.setClass(MyRefundActivity1.this, MyApplyRefund.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 triggers a reload; the request code is not checked. The dialog shown
		// here is closed by _mHandler when tab 0's load answers.
		if (resultCode == 1)
		{
			try
			{
				_mPD.show();
				_refundManager.LoadData(_mHandler);
			}
			catch (Exception e)
			{

			}
		}
	}
}
