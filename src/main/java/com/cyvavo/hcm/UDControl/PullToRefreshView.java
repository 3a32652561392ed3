package com.cyvavo.hcm.UDControl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvavo.hcm.R;

/**
 * Vertical container that puts a header (grid_header) above its content (the child views from
 * XML, usually a ScrollView). Pulling down while the content is at its top draws the header out;
 * released past its full height, the header stays with a spinner and the listener is asked to
 * refresh until onHeaderRefreshComplete. An optional footer (grid_footer) closes the content.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	private View mHeaderView;
	private TextView mHeaderText;
	private ProgressBar mHeaderProgress;
	private View mFooterView;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private int mPullHeight;
	private int mTouchSlop;
	private float mStartY;
	private boolean mIsRefreshing = false;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		mPullHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		// Added before the XML children are, so it stays the first child.
		mHeaderView = inflater.inflate(R.layout.grid_header, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.text1);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.loading);
		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mFooterView = inflater.inflate(R.layout.grid_footer, this, false);
	}

	/**
	 * Shows (true) or hides (false) the footer below the content.
	 */
	public void initFoot(boolean enable) {
		if (enable && mFooterView.getParent() == null)
			addView(mFooterView);
		mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void onHeaderRefreshComplete() {
		mIsRefreshing = false;
		setHeaderHeight(0);
	}

	/**
	 * The content is the child after the header; it is at its top when it cannot scroll up.
	 */
	private boolean isContentAtTop() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsRefreshing && ev.getRawY() - mStartY > mTouchSlop && isContentAtTop()) {
				mStartY = ev.getRawY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mIsRefreshing)
			return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int height = Math.max(0, (int) ((ev.getRawY() - mStartY) / 2));
			mHeaderProgress.setVisibility(View.GONE);
			mHeaderText.setText(height >= mPullHeight ? "松开刷新" : "下拉刷新");
			setHeaderHeight(height);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mHeaderView.getLayoutParams().height >= mPullHeight && mOnHeaderRefreshListener != null) {
				mIsRefreshing = true;
				mHeaderProgress.setVisibility(View.VISIBLE);
				mHeaderText.setText("正在刷新...");
				setHeaderHeight(mPullHeight);
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else {
				setHeaderHeight(0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = height;
		mHeaderView.setLayoutParams(lp);
	}
}
