/*
 * Shows the user's collected items in a pull-down list. onCreate asks the shared
 * MyCollectDataManager singleton to load, passing _mHandler. Results come back as Messages: the
 * what code picks initial load, refresh or load-more, and obj holds either the string "Error" or a
 * list of GetCollectListModel. PullDownView callbacks start refresh and load-more. The singleton
 * keeps the finish flag and page index. Tapping a row opens DetailPageActivity for that item.
 */
package com.cyvavo.hcm.My.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.My.Adapter.MyCollectListViewAdapter;
import com.cyvavo.hcm.My.Manager.MyCollectDataManager;
import com.cyvavo.hcm.My.Model.GetCollectListModel;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.util.UToast;

import java.util.List;

public class MyCollectActivity extends BaiDuStatisticsActivity implements PullDownView.OnPullDownListener,
		AdapterView.OnItemClickListener {
	/**
	 * Message.what codes the handler switches on; messages from the data manager must use these
	 * same values for initial load, pull-to-refresh and load-more.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;

	private ListView _mListView;
	private PullDownView _mPullDownView;
	private List<GetCollectListModel> _mListModels;
	private BaseAdapter _mListAdapter;

	/**
	 * Created with no Looper argument while the activity is built on the UI thread, so messages
	 * are handled on the main thread and may touch views.
	 */
	private Handler _mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A failed request arrives as the string "Error". The offline toast appears only when
			// no network is found, but the list is reported empty in every error case.
			if (msg.obj.equals("Error")) {
				if (!UnitHelper.CheckNetWork(MyCollectActivity.this)) {
					UToast.makeText(MyCollectActivity.this, "网络无法连接,请检查网络设置!", 3000);
				}
				_mPullDownView.notifyDidEmpty();
			} else {
				switch (msg.what) {
				case WHAT_DID_LOAD_DATA:
					if (msg.obj != null) {
						// FillAdapter replaces the list and builds a new adapter, so a load or
						// refresh discards any pages appended earlier.
						FillAdapter(msg.obj);
						if (_mListModels.size() > 0) {
							// The received count goes to setFinishFlag; the load-more branch reads
							// getFinishFlag before appending further pages.
							MyCollectDataManager.getInstance().setFinishFlag(_mListModels.size());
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
							MyCollectDataManager.getInstance().setFinishFlag(_mListModels.size());
							_mPullDownView.notifyDidRefresh();
						} else {
							_mPullDownView.notifyDidEmpty();
						}
					}
					break;
				case WHAT_DID_MORE:
					List<GetCollectListModel> listModels = (List<GetCollectListModel>) msg.obj;
					// Appends only a non-empty page while the finish flag is unset. addPageIndex
					// runs after the append, so an empty page never advances the page index; in
					// that case the pull view is told loading has finished.
					if (listModels.size() > 0 && !MyCollectDataManager.getInstance().getFinishFlag()) {
						MyCollectDataManager.getInstance().setFinishFlag(listModels.size());
						_mListModels.addAll(listModels);
						_mListAdapter.notifyDataSetChanged();
						_mPullDownView.notifyDidMore();
						MyCollectDataManager.getInstance().addPageIndex();
					} else {
						_mPullDownView.notifyDidFinish();
					}
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.animator.in_from_right, R.animator.out_to_left);
		this.setContentView(R.layout.my_activity_collect);
		MyCollectDataManager.getInstance().LoadData(_mHandler);

		_mPullDownView = (PullDownView) findViewById(R.id.mycollect_pulldownview);
		_mPullDownView.setOnPullDownListener(this);

		_mListView = _mPullDownView.getListView();
		_mListView.setOnItemClickListener(this);

		Button myCollectButton = (Button) findViewById(R.id.mycollect_btnback);
		myCollectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void FillAdapter(Object msg) {
		_mListModels = (List<GetCollectListModel>) msg;
		_mListAdapter = new MyCollectListViewAdapter(this, R.layout.my_collect_listitem, _mListModels);
		_mListView.setAdapter(_mListAdapter);
		_mPullDownView.enableAutoFetchMore(true, 1);
		_mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Offline taps only show a toast and open nothing.
		if(!UnitHelper.CheckNetWork(this))
		{
			UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
		}
		else
		{
			// The row position indexes _mListModels directly; the row's collect id is passed to
			// DetailPageActivity as the "groupid" extra.
			int groupId = _mListModels.get(position).getCollectId();
			Bundle bundle = new Bundle();
			bundle.putInt("groupid", groupId);
			Intent itt = new Intent();
			itt.putExtras(bundle);
			itt.setClass(this, DetailPageActivity.class);
			this.startActivity(itt);
		}
	}

	@Override
	public void onRefresh() {
		MyCollectDataManager.getInstance().RefreshData(_mHandler);
	}

	@Override
	public void onMore() {
		MyCollectDataManager.getInstance().MoreData(_mHandler);
	}
}
