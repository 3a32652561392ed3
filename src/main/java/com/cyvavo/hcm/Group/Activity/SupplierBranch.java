/*
 * Branch list for one product: the screen first waits for a location fix, stores it in
 * GlobalStatic, and only then loads the first page of branches through
 * SuplierBranchJsonDataManager. Pull-down refresh replaces the list and pull-up loading appends
 * the next page. After each non-empty page the manager's finish flag is set from the page size and
 * its page index advanced, so the manager holds the paging state. Location updates stop after the
 * first reply and again in onStop.
 */
package com.cyvavo.hcm.Group.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.HCMLocationManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Adapter.SupplierBranchAdapter;
import com.cyvavo.hcm.Group.Manager.SuplierBranchJsonDataManager;
import com.cyvavo.hcm.Group.Model.GetSupplierBranchModel;
import com.cyvavo.hcm.Http.RequestDataHandler;
import com.cyvavo.hcm.Http.ResultModule;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.util.UToast;

import java.util.List;

/**
 * 商家分店列表页面
 */
public class SupplierBranch extends BaiDuStatisticsActivity implements
		PullDownView.OnPullDownListener, AdapterView.OnItemClickListener {

	private BaseAdapter _mListAdapter;
	/**
	 * Backing list of the adapter; onMore appends to it in place, so it must be the list passed to
	 * the adapter in FillAdapter.
	 */
	private List<GetSupplierBranchModel> _mListModels;
	private ProgressDialog _mPD;
	private PullDownView _mPullDownView;
	private ListView _mListView;
	private ImageView _ListLogoBackground;
	// -----Data Filed---------
	SuplierBranchJsonDataManager _mPageManager;
	/**
	 * Product whose branches are listed; set from the "productid" extra, or 0 when the extra is
	 * absent.
	 */
	Integer _productID = -1;
	TextView txtTotalCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplier_branch);
		UnitHelper.cancelFullScreen(this);
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
		new TopBarManager(this);
		InitArgs();
		setViews();
		// Runs after InitArgs because the location handler calls LoadSupplierBranchData, which
		// needs _mPageManager and _productID.
		_mLocation.StartGPS(this, _mLocationHandler, 0);

	}

	void setViews() {
		txtTotalCount = (TextView) findViewById(R.id.txt_total_branch);

		_mPullDownView = (PullDownView) findViewById(R.id.myshouhuo_pulldownView);
		_mPullDownView.setOnPullDownListener(this);
		_mListView = _mPullDownView.getListView();
		_mListView.setOnItemClickListener(this);
	}

	void InitArgs() {
		_mPD = UnitHelper.GetLoadingProgressDialog(this);
		_productID = getIntent().getIntExtra("productid", 0);
		_mPageManager = new SuplierBranchJsonDataManager(this);
	}

	

	void LoadSupplierBranchData() {
		_mPageManager.LoadData(_productID, new RequestDataHandler() {
			@Override
			public void onSuccess(Object obj) {
				if (_mPD.isShowing()) {
					_mPD.cancel();
				}
				FillAdapter(obj);

				// The total branch count is read from the first item, so it is only shown when the
				// page is non-empty; an empty first page switches the view to its empty state.
				if (_mListModels.size() > 0) {
					_mPageManager.setFinishFlag(_mListModels.size());
					txtTotalCount.setText("全部"+_mListModels.get(0).getTotalCout()+"家分店");
					_mPullDownView.notifyDidLoad();
					_mPageManager.addPageIndex();
				} else {
					_mPullDownView.notifyDidEmpty();
				}
				if (_mPD.isShowing()) {
					_mPD.cancel();
				}
			}
			
			@Override
			public void onFail(ResultModule error) {
				super.onFail(error);
				if (_mPD.isShowing()) {
					_mPD.cancel();
				}
				UnitHelper
						.SimpleGobalOKDialog(SupplierBranch.this, "错误消息",
								"商家分店加载数据错误,请检查网络或者稍后重试!");
			};
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	private void FillAdapter(Object msg) {
		// Each call builds a new adapter over the given list, so the scroll position resets.
		_mListModels = (List<GetSupplierBranchModel>) msg;
		_mListAdapter = new SupplierBranchAdapter(this, _mListModels);
		_mListView.setAdapter(_mListAdapter);
		_mPullDownView.enableAutoFetchMore(true, 1);
		_mListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		if (!UnitHelper.CheckNetWork(this)) {
			UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
		} else {
			_mPageManager.RefreshData(_productID, new RequestDataHandler() {
				@Override
				public void onSuccess(Object obj) {
					if (_mListModels != null) {
						_mListModels.clear();
					}
					FillAdapter(obj);
					// When getFinishFlag is already true, the view is told it is empty even if
					// items came back.
					if (_mListModels.size() > 0 && !_mPageManager.getFinishFlag()) {
						_mPageManager.setFinishFlag(_mListModels.size());
						_mPullDownView.notifyDidRefresh();
						_mPageManager.addPageIndex();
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
			UToast.makeText(this, "网络无法连接,请检查网络设置!", 3000);
		} else {
			_mPageManager.MoreData(_productID, new RequestDataHandler() {
				@Override
				public void onSuccess(Object obj) {
					List<GetSupplierBranchModel> listModels;
					listModels = (List<GetSupplierBranchModel>) obj;
					// A non-empty page is appended and the page index advanced; an empty page or a
					// set finish flag tells the view that loading has finished.
					if (listModels.size() > 0
							&& !_mPageManager.getFinishFlag()) {
						_mPageManager.setFinishFlag(listModels.size());
						_mListModels.addAll(listModels);
						_mListAdapter.notifyDataSetChanged();
						_mPullDownView.notifyDidMore();
						_mPageManager.addPageIndex();
					} else {
						_mPullDownView.notifyDidFinish();
					}
				}
			});
		}

	}

	// ----------------------LocationMethod
		Handler _mLocationHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				// The GPS warning is only a toast; loading still goes ahead with whatever location
				// the reply carries.
				LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				if (!locationManager
						.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
					UToast.makeText(SupplierBranch.this,
							"检测到GPS未开启,请开启GPS以获得更精准的距离!", 0);
				}
				// "Error" marks a failed fix, and then nothing loads; otherwise obj holds latitude
				// then longitude as strings.
				if (!msg.obj.equals("Error")) {
					String[] location = (String[]) msg.obj;

					GlobalStatic.LAT = location[0];
					GlobalStatic.LNG = location[1];

					// Location is known, load the branch list
					LoadSupplierBranchData();
				}
				// Stopped after the first reply whether or not it succeeded, so a failed fix
				// leaves the list unloaded.
				_mLocation.StopLocation();
			}
		};
		private HCMLocationManager _mLocation = new HCMLocationManager();
		// -- end Location

		@Override
		protected void onStop() {
			super.onStop();
			// Stops updates if the activity leaves the screen before a fix arrives.
			_mLocation.StopLocation();
		}
}
