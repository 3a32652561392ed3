/*
 * Shows a pull-to-refresh list of GetToastModel items fetched through MyInfroService.GetMyToast.
 * Both onStart and onRefresh request the list and pass the result to FillAdapter, which replaces
 * the model list and the adapter, then tell the PullDownView how loading ended. The clear button
 * empties the current list locally after a confirmation dialog and sends no request.
 */
package com.cyvavo.hcm.My.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.My.Adapter.Toast_List_Adapter;
import com.cyvavo.hcm.My.Model.GetToastModel;
import com.cyvavo.hcm.My.Service.MyInfroService;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.common.TopBarManager;

import java.util.List;

public class MyToastActivity extends BaiDuStatisticsActivity implements PullDownView.OnPullDownListener,
		AdapterView.OnItemClickListener {
	/**
	 * Both ids are offsets from Menu.FIRST, and the context menu listener below adds items under
	 * them.
	 */
	private static final int MENU_EDIT_ID = Menu.FIRST + 2;
	private static final int MENU_DELETE_ID = Menu.FIRST + 3;
	private PullDownView _mPullDownView;
	private ListView _mListView;
	private ProgressDialog _mPD;
	private List<GetToastModel> _mListModels;
	private BaseAdapter _mListAdapter;
	/**
	 * True when the intent carries a non-empty "fromOrder" extra; InitArgs recomputes it.
	 */
	boolean _mIsFromOrder;

	View.OnCreateContextMenuListener _onCreateContextMenuListener = new View.OnCreateContextMenuListener() {
		public void onCreateContextMenu(ContextMenu menu, View v,
										ContextMenu.ContextMenuInfo menuInfo) {
			menu.setHeaderTitle("执行操作");

			menu.add(0, MENU_EDIT_ID, 0, "编辑");
			menu.add(0, MENU_DELETE_ID, 0, "删除");
		}
	};

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
		setContentView(R.layout.my_activity_toast);

		new TopBarManager(this);

		// InitArgs only reads getIntent(), so it needs no views and can run before the lookups
		// below.
		InitArgs();

		_mPullDownView = (PullDownView) findViewById(R.id.myshouhuo_pulldownView);
		_mPullDownView.setOnPullDownListener(this);

		_mListView = _mPullDownView.getListView();

		_mListView.setOnItemClickListener(this);

		// The loading dialog is created once per activity instance and kept in a field.
		_mPD = UnitHelper.GetLoadingProgressDialog(this);

		findViewById(R.id.btn_clear).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UnitHelper.SimpleGobalOKDialog(MyToastActivity.this, "提示", "是否确认清空？",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Before the first successful load both fields are null,
										// so confirming a clear at that point changes nothing.
										if (_mListAdapter != null && _mListModels != null) {
											_mListModels.clear();
											_mListAdapter.notifyDataSetChanged();

											_mPullDownView.notifyDidEmpty();
										}
									}
								});

					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every onStart, so returning to the activity reloads the list from the
		// service; the request argument is null.
		MyInfroService.GetMyToast(null,
				new RequestDataHandler() {

					@Override
					public void onSuccess(Object obj) {

						// FillAdapter creates a new adapter on each call instead of updating the
						// existing one.
						FillAdapter(obj);

						((ImageView) findViewById(R.id.myorder_picbg))
								.setVisibility(View.GONE);

						// A load from onStart reports both loaded and finished, whether or not the
						// list is empty.
						_mPullDownView.notifyDidLoad();
						_mPullDownView.notifyDidFinish();
					}

				});
	}

	private void FillAdapter(Object obj) {
		// Unchecked cast: a result that is not a List throws ClassCastException here.
		_mListModels = (List<GetToastModel>) obj;

		_mListAdapter = new Toast_List_Adapter(this, _mListModels);

		_mListView.setAdapter(this._mListAdapter);

		// This is called on every fill, so auto fetch-more is re-enabled after each load or
		// refresh.
		_mPullDownView.enableAutoFetchMore(true, 1);
		_mListAdapter.notifyDataSetChanged();

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int pos = menuInfo.position;
		// The item id is read from the current adapter, so this assumes a load has already set
		// _mListAdapter.
		int id = (int) _mListAdapter.getItemId(pos);

		// There is only a default case, so every selection is passed to the superclass.
		switch (item.getItemId()) {
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onRefresh() {
		if (!UnitHelper.CheckNetWork(this)) {
			new AlertDialog.Builder(this).setMessage("网络无法连接,请检查网络设置!")
					.setPositiveButton("Ok", null).show();

			// Without a network the refresh is still marked done, so the pull view leaves its
			// refreshing state.
			_mPullDownView.notifyDidRefresh();
		} else {

			MyInfroService.GetMyToast(null,
					new RequestDataHandler() {

						@Override
						public void onSuccess(Object obj) {

							FillAdapter(obj);

							// An empty result keeps the background picture visible and reports
							// empty instead of refreshed.
							if (_mListModels.size() > 0) {
								((ImageView) findViewById(R.id.myorder_picbg))
										.setVisibility(View.GONE);

								_mPullDownView.notifyDidRefresh();
							} else {
								_mPullDownView.notifyDidEmpty();
							}
						}

					});
		}
	}

	@Override
	public void onMore() {
		if (!UnitHelper.CheckNetWork(this)) {
			new AlertDialog.Builder(this).setMessage("网络无法连接,请检查网络设置!")
					.setPositiveButton("Ok", null).show();
		} else {
			// No further page is requested; with a network, onMore only ends the load-more state.
			_mPullDownView.notifyDidFinish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so that getIntent() in InitArgs returns this intent and not the
		// one that first started the activity.
		setIntent(intent);
		InitArgs();

	}

	void InitArgs() {
		_mIsFromOrder = !TextUtils.isEmpty(getIntent().getStringExtra(
				"fromOrder"));

	}
}
