package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvavo.hcm.R;

/**
 * A paged list: a header (list_header) above a ScrollOverListView, and a footer (list_footer) as
 * the list's last row. Pulling the list down past the header height asks the listener to refresh;
 * scrolling to the end asks it for more once auto fetch is enabled. The owner reports each answer
 * with one of the notifyDid* calls. The footer is not selectable, so list positions match the
 * adapter's.
 */
public class PullDownView extends LinearLayout {

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	private View mHeaderView;
	private TextView mHeaderText;
	private ProgressBar mHeaderProgress;
	private View mFooterView;
	private TextView mFooterText;
	private ProgressBar mFooterProgress;
	private ScrollOverListView mListView;
	private OnPullDownListener mOnPullDownListener;

	private final int mPullHeight;
	private boolean mIsRefreshing = false;
	private boolean mIsFetchMoreing = false;
	private boolean mEnableAutoFetchMore = false;
	/**
	 * How many rows before the end (the footer counts as the last one) auto fetch starts.
	 */
	private int mAutoFetchIndex = 1;
	/**
	 * Set when there is nothing more to fetch (finish, empty or error) until the next load.
	 */
	private boolean mIsFinished = true;

	public PullDownView(Context context) {
		super(context);
		mPullHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPullHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = inflater.inflate(R.layout.list_header, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.text1);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.loading);
		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		mListView = new ScrollOverListView(context);
		mListView.mParentView = this;
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

		mFooterView = inflater.inflate(R.layout.list_footer, mListView, false);
		mFooterText = (TextView) mFooterView.findViewById(R.id.text1);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.loading);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchMore();
			}
		});
		mListView.addFooterView(mFooterView, null, false);
		setFooter(false, null);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int dataCount = totalItemCount - mListView.getFooterViewsCount();
				if (mEnableAutoFetchMore && dataCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount - mAutoFetchIndex + 1)
					fetchMore();
			}
		});
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mOnPullDownListener = listener;
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * With enable, scrolling to within index rows of the end (footer included) fetches the next
	 * page by itself. Enabling also starts a new paging run.
	 */
	public void enableAutoFetchMore(boolean enable, int index) {
		mEnableAutoFetchMore = enable;
		mAutoFetchIndex = index;
		if (enable)
			mIsFinished = false;
	}

	/**
	 * True while a refresh or a next page is being fetched.
	 */
	public boolean getIsRefreshing() {
		return mIsRefreshing || mIsFetchMoreing;
	}

	public void notifyDidLoad() {
		endRefresh();
		mIsFetchMoreing = false;
		mIsFinished = false;
		setFooter(false, "加载更多");
	}

	public void notifyDidRefresh() {
		notifyDidLoad();
	}

	public void notifyDidMore() {
		mIsFetchMoreing = false;
		setFooter(false, "加载更多");
	}

	public void notifyDidFinish() {
		endRefresh();
		mIsFetchMoreing = false;
		mIsFinished = true;
		setFooter(false, null);
	}

	public void notifyDidEmpty() {
		notifyDidFinish();
	}

	private void fetchMore() {
		if (mIsFinished || mIsFetchMoreing || mIsRefreshing || mOnPullDownListener == null)
			return;
		mIsFetchMoreing = true;
		setFooter(true, "加载中...");
		mOnPullDownListener.onMore();
	}

	/**
	 * The footer row shows text (with a spinner while loading); a null text hides it.
	 */
	private void setFooter(boolean loading, String text) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFooterText.setVisibility(text == null ? View.GONE : View.VISIBLE);
		if (text != null)
			mFooterText.setText(text);
	}

	/**
	 * Called by the list while it is pulled down by distance pixels. Returns false when no pull is
	 * possible (a refresh or fetch is running), so the list scrolls as usual.
	 */
	boolean onPull(float distance) {
		if (mIsRefreshing || mIsFetchMoreing)
			return false;
		int height = (int) (distance / 2);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText(height >= mPullHeight ? "松开刷新" : "下拉刷新");
		setHeaderHeight(height);
		return true;
	}

	/**
	 * Called by the list when the pull is released: past the header height it refreshes.
	 */
	void onPullEnd() {
		if (mHeaderView.getLayoutParams().height < mPullHeight || mOnPullDownListener == null) {
			setHeaderHeight(0);
			return;
		}
		mIsRefreshing = true;
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText("正在刷新...");
		setHeaderHeight(mPullHeight);
		mOnPullDownListener.onRefresh();
	}

	private void endRefresh() {
		mIsRefreshing = false;
		setHeaderHeight(0);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}
}
