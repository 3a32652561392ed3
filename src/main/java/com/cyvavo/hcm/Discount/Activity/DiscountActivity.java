/*
 * Lists discount products for the city saved in shared preferences, with pull-to-refresh,
 * automatic loading of further pages and a city picker. Page loads go through CouponDataManager,
 * and their results arrive at _mHandler, which dispatches on msg.what to either replace or extend
 * the list. The open-city list is fetched separately through ProcessListDataService and arrives at
 * hdOpenCity, which builds the picker. Picking a city saves its id and reloads the list. Tapping a
 * row opens DetailPageActivity for that product.
 */
package com.cyvavo.hcm.Discount.Activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Card.Manager.CouponDataManager;
import com.cyvavo.hcm.Discount.Adapter.DiscountListViewAdapter;
import com.cyvavo.hcm.Discount.Model.GetDiscountProductListModel;
import com.cyvavo.hcm.Group.Activity.DetailPageActivity;
import com.cyvavo.hcm.Group.Model.GetOpenCityModel;
import com.cyvavo.hcm.Group.Service.ProcessListDataService;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.UDControl.PullDownView;
import com.cyvavo.hcm.util.UToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DiscountActivity extends BaiDuStatisticsActivity implements
		PullDownView.OnPullDownListener, OnItemClickListener {

	private Button _BtnCity;

	private ProgressDialog _mPD;
	private PullDownView _mPullDownView;
	private ListView _mListView;
	private List<GetDiscountProductListModel> _mListModels;
	private BaseAdapter _mListAdapter;
	/**
	 * Open cities keyed by id. The LinkedHashMap keeps insertion order, so the name and id arrays
	 * later built from values() and keySet() line up index by index.
	 */
	private Map<Integer, String> _mCityMap = new LinkedHashMap<Integer, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.animator.in_from_right,
				R.animator.out_to_left);
		setContentView(R.layout.activity_discount);
		// The first page is requested for the saved city id, and its result comes back to
		// _mHandler as a message.
		CouponDataManager.getInstance().LoadData(
				_mHandler,
				HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(
						this));
		_mPD = UnitHelper.GetLoadingProgressDialog(this);
		_mPullDownView = (PullDownView) findViewById(R.id.coupon_pullDownView);
		_mPullDownView.setOnPullDownListener(this);
		_mListView = _mPullDownView.getListView();
		_mListView.setOnItemClickListener(this);
		// 返回按钮
		Button mybackButton = (Button) findViewById(R.id.coupon_btnback);
		mybackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DiscountActivity.this.finish();
			}
		});
		GetOpentCities();

	}

	// 开通城市服务开启
	private void GetOpentCities() {

		String wsdlUrl = "http://" + UnitHelper.GetServiceHead()
				+ "/PublicWebService.asmx";
		HashMap<String, Object> _WebServiceParams = new HashMap<String, Object>();

		// hdOpenCity ignores the message type and looks only at msg.obj.
		ProcessListDataService.ProcessAllOpenCities(1, hdOpenCity,
				_WebServiceParams, wsdlUrl, "GetAllOpenCitys");
	}

	private Handler hdOpenCity = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			// equals is called on msg.obj, so a list result simply compares unequal to "Error" and
			// falls through to the else branch.
			if (msg.obj.equals("Error")) {
				// 如果网络返回数据发生错误
				UnitHelper
						.SimpleGobalOKDialog(DiscountActivity.this, "错误消息",
								"城市请求数据发生错误,请检查网络或者稍后重试!");
			} else {
				if (msg.obj != null) {
					// 網絡請求成功,並且有數據返回
					_mCityMap.clear();
					List<GetOpenCityModel> list = (List<GetOpenCityModel>) msg.obj;
					for (GetOpenCityModel item : list) {
						// Only cities marked open go into the map, so closed cities never appear
						// in the picker.
						if (item.IsOpen)
							_mCityMap.put(item.CityID, item.CityName);
					}
					_BtnCity = (Button) findViewById(R.id.coupon_btncity);
					// If the saved city id is not among the open cities, this lookup yields null.
					_BtnCity.setText(_mCityMap.get(HCMGlobalDataManager
							.getInstance().getCityIdBySharedPreferences(
									DiscountActivity.this)));
					_BtnCity.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							int size = _mCityMap.size();
							final String[] mCityNames = _mCityMap.values()
									.toArray(new String[size]);
							final Integer[] mCityIds = _mCityMap.keySet()
									.toArray(new Integer[size]);
							Builder bulider = new Builder(DiscountActivity.this);
							bulider.setIcon(R.drawable.ic_launcher);

							bulider.setTitle("请选择"); // 设置对话框的标题
							// The preselected row comes from GetCityIndex, which is given the id
							// array in picker order.
							Integer index = UnitHelper.GetCityIndex(
									DiscountActivity.this, mCityIds);
							bulider.setSingleChoiceItems(mCityNames, index,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											// The id is saved before the reload because the reload
											// reads the city back through
											// getCityIdBySharedPreferences rather than from
											// mCityIds.
											if (whichButton >= 0) {
												_BtnCity.setText(mCityNames[whichButton]);
												UnitHelper
														.SaveCityId(
																mCityIds[whichButton],
																DiscountActivity.this);
												// The progress dialog shown here is cancelled at the
												// top of _mHandler when the reload answers.
												_mPD.show();
												CouponDataManager.getInstance()
														.LoadData(
																_mHandler,
																HCMGlobalDataManager
																		.getInstance()
																		.getCityIdBySharedPreferences(
																				DiscountActivity.this));
												dialog.dismiss(); // 关闭按钮对应的对话框
											}

										}
									});

							AlertDialog dialog = bulider.create(); // 通过bulider来创建一个对话框
							dialog.show(); // 显示该对话框
						}
					});
				}
			}
		}
	};

	/**
	 * Each initial load or refresh builds a new adapter over the received list, replacing any
	 * pages shown before.
	 */
	private void FillAdapter(Object msg) {
		_mListModels = (List<GetDiscountProductListModel>) msg;
		_mListAdapter = new DiscountListViewAdapter(this,
				R.layout.discount_listitem, _mListModels);
		_mListView.setAdapter(_mListAdapter);
		_mPullDownView.enableAutoFetchMore(
				true, 1);
		_mListAdapter.notifyDataSetChanged();

	}

	/**
	 * msg.what codes handled by _mHandler: 0 for the initial load, 1 for a pull-down refresh, 2
	 * for the next page.
	 */
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	private Handler _mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Any answer ends the loading state, whether it carries data or an error.
			if (_mPD.isShowing()) {
				_mPD.cancel();
			}
			if (msg.obj.equals("Error")) {
				// 如果网络返回数据发生错误
				_mPullDownView.notifyDidEmpty();
				ImageView mybg = (ImageView) findViewById(R.id.coupon_picbg);
				mybg.setVisibility(View.VISIBLE);
			} else {
				switch (msg.what) {
				case WHAT_DID_LOAD_DATA: {
					if (msg.obj != null) {
						FillAdapter(msg.obj);
						// The row count is passed to setFinishFlag, and getFinishFlag is checked
						// before any later page is appended. An empty first page is reported as
						// empty instead.
						if (_mListModels.size() > 0) {
							CouponDataManager.getInstance().setFinishFlag(
									_mListModels.size());
							_mPullDownView.notifyDidLoad();
							ImageView mybg = (ImageView) findViewById(R.id.coupon_picbg);
							mybg.setVisibility(View.GONE);
						} else {
							_mPullDownView.notifyDidEmpty();
						}
					}
				}
					break;

				case WHAT_DID_REFRESH: {
					if (msg.obj != null) {
						FillAdapter(msg.obj);
						if (_mListModels.size() > 0) {
							CouponDataManager.getInstance().setFinishFlag(
									_mListModels.size());
							_mPullDownView.notifyDidRefresh();
						} else {
							_mPullDownView.notifyDidEmpty();
						}
					}
				}
					break;

				case WHAT_DID_MORE: {
					List<GetDiscountProductListModel> listModels = (List<GetDiscountProductListModel>) msg.obj;
					// A later page is appended only while it has rows and getFinishFlag is false;
					// otherwise the pull view is told loading has finished. For example, with 10
					// rows shown and a page of 10 arriving, the list grows to 20 rows and
					// addPageIndex is then called once.
					if (listModels.size() > 0
							&& !CouponDataManager.getInstance().getFinishFlag()) {
						CouponDataManager.getInstance().setFinishFlag(
								listModels.size());
						_mListModels.addAll(listModels);
						_mListAdapter.notifyDataSetChanged();
						_mPullDownView.notifyDidMore();
						CouponDataManager.getInstance().addPageIndex();
					} else {
						_mPullDownView.notifyDidFinish();
					}
				}

					break;
				}
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The tapped product's group id goes to DetailPageActivity under the key "groupid".
		bundle.putInt("groupid", _mListModels.get(position).getGroupProductId());
		Intent itt = new Intent();
		itt.putExtras(bundle);
		itt.setClass(this, DetailPageActivity.class);
		startActivity(itt);

	}

	@Override
	public void onRefresh() {
		// With no network, a toast is shown and no request is made.
		if (!UnitHelper.CheckNetWork(this)) {
			UToast.makeText(this, "网络无法连接,请检查网络设置!",3000);
		} else {
			CouponDataManager.getInstance().RefreshData(
					_mHandler,
					HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(
							this));
		}
	}

	@Override
	public void onMore() {
		// Uses the same network check as onRefresh, and the reply goes to _mHandler.
		if (!UnitHelper.CheckNetWork(this)) {
			UToast.makeText(this, "网络无法连接,请检查网络设置!",3000);
		} else {
			CouponDataManager.getInstance().MoreData(
					_mHandler,
					HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(
							this));
		}
	}

}
