/*
 * Shows the user's orders on three swipeable pages (all, trade success and not paid), each a
 * PullDownView list with its own MyOrderDataManager and Handler. A manager's LoadData, RefreshData
 * or MoreData is given that page's handler. The handler receives a Message whose what selects
 * load, refresh or more and whose obj is the order list or the string "Error". Load and refresh
 * replace the page's list and adapter, while more appends to the list built by an earlier load.
 * Page 0 is requested in onCreate and the others the first time they are selected. A long press
 * offers deletion through MyOrderService, and a tap opens the product's detail screen.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Activity.DetailPageTravelActivity;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.My.Activity.MyOrderTravelCommentDialog.ShenshuCallback;
import com.cyvavo.hcm.My.Adapter.MyOrderListViewAdapter;
import com.cyvavo.hcm.My.Manager.MyOrderDataManager;
import com.cyvavo.hcm.My.Manager.MyOrderDataManager.OrderType;
import com.cyvavo.hcm.My.Model.GetOrderListModel;
import com.cyvavo.hcm.My.Service.MyOrderService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.UDControl.PullDownView.OnPullDownListener;
import com.cyvavo.hcm.UDControl.ScrollOverListView;
import com.cyvavo.hcm.UDControl.SelfTab;
import com.cyvavo.hcm.UDControl.SelfTab.OnTabChangedListener;
import com.cyvavo.hcm.common.Model.ReturnResultModel;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity1 extends BaiDuStatisticsActivity implements
		OnItemClickListener {
	/**
	 * One adapter per page, replaced by a new instance on each load or refresh by the matching
	 * FillAdapter method, and null until that page's first filled result.
	 */
	BaseAdapter _adapter, _adapter2, _adapter3;
	PullDownView _mPullDownView, _mPullDownView2, _mPullDownView3;
	/**
	 * Page chosen in onContextItemSelected, held in fields so the delete callback, which runs
	 * later, can update that page's list and adapter.
	 */
	BaseAdapter temAdapter = null;
	List<GetOrderListModel> temList = null;
	/**
	 * Page views in index order: position 0, 1 or 2 here is the ViewPager page, the SelfTab index
	 * and the list-view tag, and it must stay aligned with the tab titles and the three managers.
	 */
	List<View> _viewList = new ArrayList<View>();

	private static final int MENU_EDIT_ID = Menu.FIRST + 2;
	private static final int MENU_DELETE_ID = Menu.FIRST + 3;

	/**
	 * Values of Message.what that the page handlers branch on; any other value falls through the
	 * default case untouched.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;

	/**
	 * Managers in the same order as _viewList: ALL for page 0, TRADE_SUCCESS for page 1, NOT_PAIED
	 * for page 2.
	 */
	MyOrderDataManager _orderManager = new MyOrderDataManager(OrderType.ALL);
	MyOrderDataManager _orderManager2 = new MyOrderDataManager(
			OrderType.TRADE_SUCCESS);
	MyOrderDataManager _orderManager3 = new MyOrderDataManager(
			OrderType.NOT_PAIED);

	/**
	 * Current rows of each page; the same list objects are handed to the adapters, so adding or
	 * removing here followed by notifyDataSetChanged changes what is shown.
	 */
	private List<GetOrderListModel> _mListModels, _mListModels2, _mListModels3;
	private String _mGroupTitle, _mBalance;
	private Integer _mGroupBuyNum;
	private String _mGroupTotalPrice;
	private String _mCode;
	ViewPager viewPager;
	SelfTab _selfTab;
	OnCreateContextMenuListener _onCreateContextMenuListener = new OnCreateContextMenuListener() {

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenuInfo menuInfo) {
			ScrollOverListView view = (ScrollOverListView) v;
			// No delete entry is added while the list's PullDownView is refreshing, so the menu is
			// left empty during a refresh.
			if (!view.getParentView().getIsRefreshing()) {
				menu.setHeaderTitle("执行操作");
				menu.add(0, MENU_DELETE_ID, 0, "删除");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);

		setContentView(R.layout.my_activity_order1);
		// The loading dialog exists before the first load starts below, because _mHandler checks
		// and dismisses it when a result arrives.
		_mPD = UnitHelper.GetLoadingProgressDialog(this);
		new TopBarManager(this);

		SetView();

		// Only page 0 is requested here; pages 1 and 2 are requested by MyOnPageChangeListener
		// when first selected.
		_orderManager.LoadData(_mHandler);
	}

	void SetView() {
		// One LayoutParams instance is shared by all three page views, each filling the pager.
		LayoutParams lParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		_mPullDownView = new PullDownView(this);
		_mPullDownView.setLayoutParams(lParams);
		_mPullDownView2 = new PullDownView(this);
		_mPullDownView2.setLayoutParams(lParams);
		_mPullDownView3 = new PullDownView(this);
		_mPullDownView3.setLayoutParams(lParams);

		_viewList.add(_mPullDownView);
		_viewList.add(_mPullDownView2);
		_viewList.add(_mPullDownView3);

		_mPullDownView.setOnPullDownListener(_pullDownListener1);
		_mPullDownView2.setOnPullDownListener(_pullDownListener2);
		_mPullDownView3.setOnPullDownListener(_pullDownListener3);
		_mPullDownView.getListView().setOnItemClickListener(this);
		_mPullDownView2.getListView().setOnItemClickListener(this);
		_mPullDownView3.getListView().setOnItemClickListener(this);
		// Tags 0, 1 and 2 name the page a list belongs to; the same values are passed to
		// SetLongClickTAG in the FillAdapter methods and tested in onContextItemSelected.
		_mPullDownView.getListView().setTag(0);
		_mPullDownView2.getListView().setTag(1);
		_mPullDownView3.getListView().setTag(2);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(0);

		_selfTab = (SelfTab) findViewById(R.id.tabs);
		_selfTab.SetTotal(3, new String[] { "全部", "交易成功", "未付款" });
		// A tab tap moves the pager, and the pager's listener then calls SetSelectedIndex, so tab
		// and page stay in step whichever one the user touches.
		_selfTab.SetTabChangedListener(new OnTabChangedListener() {

			@Override
			public void TabChanged(View tabItem, int currentIndex) {
				viewPager.setCurrentItem(currentIndex);
			}
		});
		_mPullDownView.getListView().setOnCreateContextMenuListener(
				_onCreateContextMenuListener);
		_mPullDownView2.getListView().setOnCreateContextMenuListener(
				_onCreateContextMenuListener);
		_mPullDownView3.getListView().setOnCreateContextMenuListener(
				_onCreateContextMenuListener);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();

		// The long-pressed view's tag is compared with the Integer values 0, 1 and 2 to pick the
		// page's adapter and list.
		if (info.targetView.getTag().equals(0)) {
			temAdapter = _adapter;
			temList = _mListModels;
		} else if (info.targetView.getTag().equals(1)) {
			temAdapter = _adapter2;
			temList = _mListModels2;
		} else if (info.targetView.getTag().equals(2)) {
			temAdapter = _adapter3;
			temList = _mListModels3;
		}

		// pos is captured as a final local so the asynchronous callback removes the same row; the
		// order id is read from the adapter now, before the list can change.
		final int pos = info.position;
		String orderId = ((GetOrderListModel) temAdapter.getItem(pos))
				.getOrderID();

		switch (item.getItemId()) {
		case MENU_EDIT_ID:
			break;
		case MENU_DELETE_ID:
			// The row is removed only after the server answers for the signed-in user's id, not
			// when the menu item is tapped.
			MyOrderService.DeleteOrder(HCMGlobalDataManager.getInstance()
					.getUserId(), orderId, new RequestDataHandler() {

				@Override
				public void onSuccess(Object obj) {
					try {
						ReturnResultModel rr = (ReturnResultModel) obj;
						// A code of zero or more counts as success; a negative code leaves the row
						// in place, and any exception in this block is caught and ignored.
						if (rr.getCode() >= 0) {
							temList.remove(pos);
							temAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onFail(ResultModule error) {
					super.onFail(error);
					if (NetUtils.showNetworkError(MyOrderActivity1.this))
						return;
				}

			});

			break;
		}

		return super.onContextItemSelected(item);
	}

	private Handler _mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The loading dialog is closed before any result handling, so it also closes on the
			// error path.
			if (_mPD.isShowing())
				_mPD.cancel();
			// The string "Error" in obj marks a failed request: the list is put into its empty
			// state and the network message is shown.
			if (msg.obj.equals("Error")) {
				_mPullDownView.notifyDidEmpty();
				NetUtils.showNetworkError(MyOrderActivity1.this);
			} else {
				switch (msg.what) {
				case WHAT_DID_LOAD_DATA:
					// FillAdapter swaps in the new list. A non-empty result hands its row count to
					// the manager's finish flag, which the WHAT_DID_MORE branch tests before
					// appending. For example, 10 rows give setFinishFlag(10) and notifyDidLoad,
					// while 0 rows give notifyDidEmpty.
					if (msg.obj != null) {
						FillAdapter(msg.obj);
						if (_mListModels.size() > 0) {
							_orderManager.setFinishFlag(_mListModels.size());
							_mPullDownView.notifyDidLoad();
						} else {
							_mPullDownView.notifyDidEmpty();
						}
					}
					break;
				case WHAT_DID_REFRESH:
					if (msg.obj != null) {
						FillAdapter(msg.obj);
						if (_mListModels.size() > 0) {
							_orderManager.setFinishFlag(_mListModels.size());
							_mPullDownView.notifyDidRefresh();
						} else {
							_mPullDownView.notifyDidEmpty();
						}
					}

					break;
				case WHAT_DID_MORE:
					// A batch is appended only when it has rows and the manager's finish flag is
					// not set, and the page index advances only after a batch is added. Example:
					// 10 shown rows plus a batch of 5 give 15 rows and the next index; an empty
					// batch calls notifyDidFinish and leaves the index unchanged.
					List<GetOrderListModel> listModels = (List<GetOrderListModel>) msg.obj;
					// 表示没数据了。完成。
					if (listModels.size() > 0
							&& !_orderManager.getFinishFlag()) {
						_orderManager.setFinishFlag(listModels.size());
						_mListModels.addAll(listModels);
						_adapter.notifyDataSetChanged();
						_mPullDownView.notifyDidMore();
						_orderManager.addPageIndex();
					} else {
						_mPullDownView.notifyDidFinish();
					}

					break;
				default:
					break;
				}
			}
		}
	};

	private ProgressDialog _mPD;

	/**
	 * Same flow as _mHandler for page 1 with _orderManager2, _mListModels2 and _adapter2, but
	 * without the progress-dialog step.
	 */
	private Handler _mHandler2 = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj.equals("Error")) {
				NetUtils.showNetworkError(MyOrderActivity1.this);
				_mPullDownView2.notifyDidEmpty();
			} else {
				switch (msg.what) {
				case WHAT_DID_LOAD_DATA:
					if (msg.obj != null) {
						FillAdapter2(msg.obj);
						if (_mListModels2.size() > 0) {
							_orderManager2
									.setFinishFlag(_mListModels2.size());
							_mPullDownView2.notifyDidLoad();
						} else {
							_mPullDownView2.notifyDidEmpty();
						}
					}
					break;
				case WHAT_DID_REFRESH:
					if (msg.obj != null) {
						FillAdapter2(msg.obj);
						if (_mListModels2.size() > 0) {
							_orderManager2
									.setFinishFlag(_mListModels2.size());
							_mPullDownView2.notifyDidRefresh();
						} else {
							_mPullDownView2.notifyDidEmpty();
						}
					}

					break;
				case WHAT_DID_MORE:
					List<GetOrderListModel> listModels = (List<GetOrderListModel>) msg.obj;
					// 表示没数据了。完成。
					if (listModels.size() > 0
							&& !_orderManager2.getFinishFlag()) {
						_orderManager2.setFinishFlag(listModels.size());
						_mListModels2.addAll(listModels);
						_adapter2.notifyDataSetChanged();
						_mPullDownView2.notifyDidMore();
						_orderManager2.addPageIndex();
					} else {
						_mPullDownView2.notifyDidFinish();
					}
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * Same flow for page 2 with _orderManager3, _mListModels3 and _adapter3, also without the
	 * progress-dialog step.
	 */
	private Handler _mHandler3 = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.obj.equals("Error")) {
				NetUtils.showNetworkError(MyOrderActivity1.this);
				_mPullDownView3.notifyDidEmpty();
			} else {
				switch (msg.what) {
				case WHAT_DID_LOAD_DATA:
					if (msg.obj != null) {
						FillAdapter3(msg.obj);
						if (_mListModels3.size() > 0) {
							_orderManager3
									.setFinishFlag(_mListModels3.size());
							_mPullDownView3.notifyDidLoad();
						} else {
							_mPullDownView3.notifyDidEmpty();
						}
					}
					break;
				case WHAT_DID_REFRESH:
					if (msg.obj != null) {
						FillAdapter3(msg.obj);
						if (_mListModels3.size() > 0) {
							_orderManager3
									.setFinishFlag(_mListModels3.size());
							_mPullDownView3.notifyDidRefresh();
						} else {
							_mPullDownView3.notifyDidEmpty();
						}
					}

					break;
				case WHAT_DID_MORE:
					List<GetOrderListModel> listModels = (List<GetOrderListModel>) msg.obj;
					// 表示没数据了。完成。
					if (listModels.size() > 0
							&& !_orderManager3.getFinishFlag()) {
						_orderManager3.setFinishFlag(listModels.size());
						_mListModels3.addAll(listModels);
						_adapter3.notifyDataSetChanged();
						_mPullDownView3.notifyDidMore();
						_orderManager3.addPageIndex();
					} else {
						_mPullDownView3.notifyDidFinish();
					}
					break;
				default:
					break;
				}
			}
		}
	};
	/**
	 * Given to the first two pages' adapters through SetCallback. In OnSuccess, param is cast to
	 * OrderType and picks which adapter to redraw; only ALL and TRADE_SUCCESS are handled, and a
	 * null or non-OrderType param is caught and logged.
	 */
	ShenshuCallback _myShenshuCallback = new ShenshuCallback() {

		@Override
		public void OnSuccess(GetOrderListModel result, Object param) {
			try {
				OrderType type = (OrderType)param;
				if (type.equals(OrderType.ALL)) {
					Ln.e("所有的申述成功后開始刷新界面");
					((MyOrderListViewAdapter)_adapter).notifyDataSetChanged();
				} else if (type.equals(OrderType.TRADE_SUCCESS)) {
					Ln.e("TRADE_SUCCESS的申述成功后開始刷新界面");
					((MyOrderListViewAdapter)_adapter2).notifyDataSetChanged();
				}
			} catch (Exception ex) {
				Ln.e(" 的申述成功后開始刷新界面失败" +ex.getMessage());
			}
		}

		@Override
		public void OnFail(String message) {
		}

	};

	/**
	 * Replaces the list reference with the new result and builds a new adapter over it, also for an
	 * empty list, so no rows of the old result stay on screen.
	 */
	private void FillAdapter(Object msg) {
		_mListModels = (List<GetOrderListModel>) msg;
		_adapter = new MyOrderListViewAdapter(this,
				R.layout.my_order_listitem, _mListModels);
		((MyOrderListViewAdapter)_adapter).SetCallback(_myShenshuCallback);
		((MyOrderListViewAdapter)_adapter).SetLongClickTAG(0);
		((MyOrderListViewAdapter)_adapter).SetOrderType(OrderType.ALL);
		_mPullDownView.getListView().setAdapter(_adapter);
		// Runs on every load and refresh, so the fetch-more setting is applied again each time the
		// page's adapter is replaced.
		_mPullDownView.enableAutoFetchMore(true, 1);
		_adapter.notifyDataSetChanged();
	}

	private void FillAdapter2(Object msg) {

		// Same steps as FillAdapter for page 1, with TRADE_SUCCESS as the adapter's order type and
		// tag 1.
		_mListModels2 = (List<GetOrderListModel>) msg;
		_adapter2 = new MyOrderListViewAdapter(this,
				R.layout.my_order_listitem, _mListModels2);
		((MyOrderListViewAdapter)_adapter2).SetCallback(_myShenshuCallback);
		((MyOrderListViewAdapter)_adapter2).SetLongClickTAG(1);
		((MyOrderListViewAdapter)_adapter2).SetOrderType(OrderType.TRADE_SUCCESS);
		_mPullDownView2.getListView().setAdapter(_adapter2);
		_mPullDownView2.enableAutoFetchMore(true, 1);
		_adapter2.notifyDataSetChanged();
	}

	private void FillAdapter3(Object msg) {

		// Page 2's adapter gets no callback or order type, so _myShenshuCallback never redraws it.
		_mListModels3 = (List<GetOrderListModel>) msg;
		_adapter3 = new MyOrderListViewAdapter(this,
				R.layout.my_order_listitem, _mListModels3);
		((MyOrderListViewAdapter)_adapter3).SetLongClickTAG(2);
		_mPullDownView3.getListView().setAdapter(_adapter3);
		_mPullDownView3.enableAutoFetchMore(true, 1);
		_adapter3.notifyDataSetChanged();
	}

	OnPullDownListener _pullDownListener1 = new OnPullDownListener() {
		@Override
		public void onRefresh() {
			// When showNetworkError returns true the pull ends without a request; otherwise the
			// manager's result comes back through _mHandler.
			if (NetUtils.showNetworkError(MyOrderActivity1.this))
				return;

			_orderManager.RefreshData(_mHandler);
		}

		@Override
		public void onMore() {
			if (NetUtils.showNetworkError(MyOrderActivity1.this))
				return;

			_orderManager.MoreData(_mHandler);
		}
	};

	/**
	 * Page 1 listener with the same network check, routed to _orderManager2 and _mHandler2.
	 */
	OnPullDownListener _pullDownListener2 = new OnPullDownListener() {
		@Override
		public void onRefresh() {
			if (NetUtils.showNetworkError(MyOrderActivity1.this))
				return;

			_orderManager2.RefreshData(_mHandler2);
		}

		@Override
		public void onMore() {
			if (NetUtils.showNetworkError(MyOrderActivity1.this))
				return;
			_orderManager2.MoreData(_mHandler2);

		}
	};
	/**
	 * Page 2 listener with the same network check, routed to _orderManager3 and _mHandler3.
	 */
	OnPullDownListener _pullDownListener3 = new OnPullDownListener() {
		@Override
		public void onRefresh() {
			if (NetUtils.showNetworkError(MyOrderActivity1.this))
				return;

			_orderManager3.RefreshData(_mHandler3);
		}

		@Override
		public void onMore() {
			if (NetUtils.showNetworkError(MyOrderActivity1.this))
				return;
			_orderManager3.MoreData(_mHandler3);

		}
	};

	// 下面是显示大按钮的事件
	OnClickListener _tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// The tapped view's tag must hold the page index as text; for example "2" selects the
			// third page, and a non-numeric tag throws NumberFormatException.
			Integer currentIndex = Integer.parseInt(v.getTag().toString());

			viewPager.setCurrentItem(currentIndex);
		}
	};

	// 下面是viewpager的适配器类
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page view is its own key object, because instantiateItem returns the very view
			// it adds.
			return (arg0 == arg1);
		}

		// 显示的页数
		@Override
		public int getCount() {
			return _viewList.size();
		}

		// 返回每个页面显式的界面
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are taken from the fixed _viewList instead of being built, so a page keeps its
			// list and adapter between visits.
			container.addView(_viewList.get(position));

			return _viewList.get(position);
		}

		// 索引值
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		// 移除
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached from the container and stays in _viewList, so returning to
			// the page re-adds it without a new load.
			container.removeView(_viewList.get(position));
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list is chosen by the tab's current index rather than by parent, which relies on the
		// tab being kept in step with the pager; position then indexes straight into that list.
		List<GetOrderListModel> list = _mListModels;
		if (_selfTab.getCurrentIndex() == 1) {
			list = _mListModels2;
		}

		if (_selfTab.getCurrentIndex() == 2) {
			list = _mListModels3;
		}

		_mGroupTitle = list.get(position).getGroupName();
		_mGroupBuyNum = list.get(position).getQuantity();
		_mGroupTotalPrice = list.get(position).getPayMoney();
		_mCode = list.get(position).getOrderCode();
		// Only the product id goes to the detail screen, under the key "groupid"; the title,
		// quantity, price and code are kept in this activity's fields.
		int GroupId = list.get(position).getGroupProductId();
		Bundle bundle = new Bundle();
		bundle.putInt("groupid", GroupId);
		Intent itt = new Intent();
		itt.putExtras(bundle);
		
		// Travel products open DetailPageTravelActivity and all others open DetailPageActivity,
		// with the same extras.
		Boolean IsTravelProduct =list.get(position).getIsTravelProduct();
		if(IsTravelProduct)
		{
			itt.setClass(MyOrderActivity1.this, DetailPageTravelActivity.class);
		}
		else{
			itt.setClass(MyOrderActivity1.this, DetailPageActivity.class);
		}
		startActivity(itt);

	}

	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The tab is synced to a swiped page before any loading starts.
			_selfTab.SetSelectedIndex(arg0);

			switch (arg0) {
			case 0:
				// No adapter means the page was never loaded or its load failed. Either way it is
				// loaded through that page's manager and handler.
				if (_mPullDownView.getListView().getAdapter() == null) {
					_orderManager.LoadData(_mHandler);
				} else {
					_mPullDownView.getListView().getAdapter().getCount();
				}

				break;
			// Pages 1 and 2 follow the same rule, each with its own manager and handler.
			case 1:
				if (_mPullDownView2.getListView().getAdapter() == null) {
					_orderManager2.LoadData(_mHandler2);
				} else {
					_mPullDownView2.getListView().getAdapter()
							.getCount();
				}

				break;
			case 2:
				if (_mPullDownView3.getListView().getAdapter() == null) {
					_orderManager3.LoadData(_mHandler3);
				} else {
					_mPullDownView3.getListView().getAdapter()
							.getCount();
				}
				break;
			}
		}
	}
}
