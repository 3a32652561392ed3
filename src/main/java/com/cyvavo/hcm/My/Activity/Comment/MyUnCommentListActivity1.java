/*
 * Shows the user's reviews on two swipeable pages: not yet commented and commented, joined by a
 * tab bar. Each page is a PullDownView list with its own MyCommentDataManager, Handler, model list
 * and adapter. A manager answers load, refresh or next-page calls by sending its Handler a
 * Message. Message.what picks the action, and obj carries either the page's list or the string
 * "Error". A handler replaces the adapter on load or refresh, and appends rows on a next page. The
 * first page loads on every onResume. The second page loads only the first time it is selected, or
 * when the user pulls to refresh.
 */
package com.cyvavo.hcm.My.Activity.Comment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.My.Activity.Comment.Adapter.MyUnCommentListViewAdapter;
import com.cyvavo.hcm.My.Manager.MyCommentDataManager;
import com.cyvavo.hcm.My.Model.GetUnCommentListModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.UDControl.SelfTab;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class MyUnCommentListActivity1 extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * Both handlers switch on Message.what using these three codes.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;

	/**
	 * Replaced wholesale on load or refresh and appended to on a next page; null until the first
	 * page arrives.
	 */
	private List<GetUnCommentListModel> _mListModels;
	private List<GetUnCommentListModel> _mListModels2;
	private ProgressDialog _mPD;
	
	ViewPager viewPager;
	SelfTab _selfTab;
	List<View> _viewList = new ArrayList<View>();
	PullDownView _mPullDownView;
	PullDownView _mPullDownView2;
	
	/**
	 * The first manager feeds page 0 (not commented), the second feeds page 1 (commented).
	 */
	MyCommentDataManager _commentManager = new MyCommentDataManager(MyCommentDataManager.CommentType.NotComment);
	MyCommentDataManager _commentManager2 = new MyCommentDataManager(MyCommentDataManager.CommentType.Commented);
	BaseAdapter _adapter;
	BaseAdapter _adapter2;
	
	/**
	 * A refresh or next-page request is sent only when showNetworkError returns false.
	 */
	PullDownView.OnPullDownListener _pullDownListener1 = new PullDownView.OnPullDownListener() {
		public void onRefresh() {
			if (!NetUtils.showNetworkError(MyUnCommentListActivity1.this)) {
				_commentManager.RefreshData(_mHandler);
			}
		}

		public void onMore() {
			if (!NetUtils.showNetworkError(MyUnCommentListActivity1.this)) {
				_commentManager.MoreData(_mHandler);
			}
		}
	};
	
	PullDownView.OnPullDownListener _pullDownListener2 = new PullDownView.OnPullDownListener() {
		public void onRefresh() {
			if (!NetUtils.showNetworkError(MyUnCommentListActivity1.this)) {
				_commentManager2.RefreshData(_mHandler2);
			}
		}

		public void onMore() {
			if (!NetUtils.showNetworkError(MyUnCommentListActivity1.this)) {
				_commentManager2.MoreData(_mHandler2);
			}
		}
	};
	
	/**
	 * Each page's key object is its own view, so isViewFromObject can compare by identity.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			// Count the number views in our list

			return _viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is only detached; it stays in _viewList, so instantiateItem re-adds the
			// same instance with its list intact.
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

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Keeps the tab highlight in step with swipes. It loads a page's data the first time that
		 * page's list still has no adapter.
		 */
		@Override
		public void onPageSelected(int index) {
			_selfTab.SetSelectedIndex(index);
			switch (index) {
			case 0:
				// A null adapter means FillAdapter has not run yet for this page.
				if (_mPullDownView.getListView().getAdapter() == null) {
					_commentManager.LoadData(_mHandler);
				} else {
					_mPullDownView.getListView().getAdapter().getCount();
				}
				break;
			case 1:
				if (_mPullDownView2.getListView().getAdapter() == null) {
					_commentManager2.LoadData(_mHandler2);
				} else {
					_mPullDownView2.getListView().getAdapter().getCount();
				}
				break;

			}
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.my_activity_comment_list);
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
		TopBarManager mTopBar = new TopBarManager(this);
		_mPD = UnitHelper.GetLoadingProgressDialog(this);

		SetView();
	}

	void SetView() {
		// One LayoutParams instance is shared by both pages, making each fill the pager.
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
			_mPullDownView = new PullDownView(this);
			_mPullDownView.setLayoutParams(layoutParams);
			_mPullDownView2 = new PullDownView(this);
			_mPullDownView2.setLayoutParams(layoutParams);
			// The order added here fixes page indexes: 0 is the not-commented list and 1 is the
			// commented list.
			_viewList.add(_mPullDownView);
			_viewList.add((_mPullDownView2));
		
	
		_mPullDownView.setOnPullDownListener(_pullDownListener1);
		_mPullDownView2.setOnPullDownListener(_pullDownListener2);
		_mPullDownView.getListView().setOnItemClickListener(this);
		_mPullDownView2.getListView().setOnItemClickListener(this);
		// Each list view is tagged with its page index.
		_mPullDownView.getListView().setTag(0);
		_mPullDownView2.getListView().setTag(1);
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Page 0 is not loaded here; onResume fills it.
		viewPager.setCurrentItem(0);
		
		_selfTab = (SelfTab) findViewById(R.id.tabs);
		// Two tab titles, in the same order as _viewList.
		_selfTab.SetTotal(2, new String[] { "未点评", "已点评"});
		_selfTab.SetTabChangedListener(new SelfTab.OnTabChangedListener() {
			@Override
			public void TabChanged(View view, int currentIndex) {
				// A tab tap moves the pager, and the pager then calls onPageSelected, which
				// updates the tab and may load data.
				viewPager.setCurrentItem(currentIndex);
			}
		});
		
	}

	/**
	 * Handles results for page 0. The loading dialog is cancelled on every message, and the string
	 * "Error" switches the list to its empty state.
	 */
	private Handler _mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			_mPD.cancel();
			if (msg.obj.equals("Error")) {
				_mPullDownView.notifyDidEmpty();
			} else {
				switch (msg.what) {
				case WHAT_DID_LOAD_DATA:
					if (msg.obj != null) {
						FillAdapter(msg.obj);
						// A non-empty result passes its count to setFinishFlag; getFinishFlag is
						// checked later before any next page is appended.
						if (_mListModels.size() > 0) {
							_commentManager.setFinishFlag(_mListModels.size());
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
							_commentManager.setFinishFlag(_mListModels.size());
							_mPullDownView.notifyDidRefresh();
						} else {
							_mPullDownView.notifyDidEmpty();
						}
					}
					break;
				// Rows are appended only if the page is non-empty and the finish flag is not set,
				// and the page index then advances. For example, 3 new rows are added, the flag is
				// updated from 3, and addPageIndex runs. Otherwise notifyDidFinish ends the
				// fetch-more state.
				case WHAT_DID_MORE:
					List<GetUnCommentListModel> listModels = (List<GetUnCommentListModel>) msg.obj;
					if (listModels.size() > 0
							&& !_commentManager.getFinishFlag()) {
						_commentManager.setFinishFlag(listModels.size());
						_mListModels.addAll(listModels);
						_adapter.notifyDataSetChanged();

						_mPullDownView.notifyDidMore();
						_commentManager.addPageIndex();
					} else {
						_mPullDownView.notifyDidFinish();
					}
					break;

				}
			}
		}
	};
	
	/**
	 * Works like _mHandler for page 1, except it never cancels the progress dialog and it shows
	 * the network error when "Error" arrives.
	 */
	private Handler _mHandler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj.equals("Error")) {
				NetUtils.showNetworkError(MyUnCommentListActivity1.this);
				_mPullDownView2.notifyDidEmpty();
			} else {
				switch (msg.what) {
				case WHAT_DID_LOAD_DATA:
					if (msg.obj != null) {
						FillAdapter2(msg.obj);
						if (_mListModels2.size() > 0) {
							_commentManager2.setFinishFlag(_mListModels2.size());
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
							_commentManager2.setFinishFlag(_mListModels2.size());
							_mPullDownView2.notifyDidRefresh();
						} else {
							_mPullDownView2.notifyDidEmpty();
						}
					}
					break;
				case WHAT_DID_MORE:
					List<GetUnCommentListModel> listModels = (List<GetUnCommentListModel>) msg.obj;
					if (listModels.size() > 0
							&& !_commentManager2.getFinishFlag()) {
						_commentManager2.setFinishFlag(listModels.size());
						_mListModels2.addAll(listModels);
						_adapter2.notifyDataSetChanged();

						_mPullDownView2.notifyDidMore();
						_commentManager2.addPageIndex();
					} else {
						_mPullDownView2.notifyDidFinish();
					}
					break;

				}
			}
		}
	};


	/**
	 * A new adapter replaces the old one each time, so after a refresh the list shows only the new
	 * rows; auto fetch-more is then switched on for page 0.
	 */
	private void FillAdapter(Object msg) {
		_mListModels = (List<GetUnCommentListModel>) msg;
		_adapter = new MyUnCommentListViewAdapter(this,
				R.layout.my_comment_listitem1, _mListModels);
		_mPullDownView.getListView().setAdapter(_adapter);
		_mPullDownView.enableAutoFetchMore(true, 1);
		_adapter.notifyDataSetChanged();
	}
	
	/**
	 * Does the same for page 1, using the second list and adapter.
	 */
	private void FillAdapter2(Object msg) {
		_mListModels2 = (List<GetUnCommentListModel>) msg;
		_adapter2 = new MyUnCommentListViewAdapter(this,
				R.layout.my_comment_listitem1, _mListModels2);
		_mPullDownView2.getListView().setAdapter(_adapter2);
		_mPullDownView2.enableAutoFetchMore(true, 1);
		_adapter2.notifyDataSetChanged();
	}

	/**
	 * Item clicks on either list are received but take no action.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
	}
	
	/**
	 * when resume, load data
	 */
	@Override
	protected void onResume() {
		// Page 0 reloads on every resume, including the first start; page 1 keeps its rows until
		// the user refreshes it.
		super.onResume();
		if (!NetUtils.showNetworkError(this)) {
			_commentManager.LoadData(_mHandler);
		}
	}

}
