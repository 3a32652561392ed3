/*
 * Activity that shows a supplier's position on a map, tracks the user's own position, shows the
 * distance between them and hands route planning to an installed map app. Coordinates come from
 * the launching intent. If no latitude is passed, onStart waits one second and geocodes the
 * address; the geocoder listener then fills latString and longString, marks the spot and computes
 * the distance. The location client sends a fix every second to MyLocationListenner, which stores
 * mCurrentLoc and computes the distance on the first fix. The route button chooses a Baidu map
 * route, a com.autonavi.minimap route or a chooser popup, depending on which apps are installed.
 */
package com.cyvavo.hcm.baidumap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.common.TopBarManager;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.StringUtil;
import com.cyvavo.hcm.util.UToast;

import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SupplierAddressLoc extends BaiDuStatisticsActivity {
	BitmapDescriptor mCurrentMarker;
	MapView mMapView;
	private MyLocationConfiguration.LocationMode mCurrentMode;

	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;
	BaiduMap mBaiduMap;
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	Button requestLocButton;
	/**
	 * The latest fix from the location client. It stays null until the first fix, and neither
	 * route method does anything while it is null.
	 */
	BDLocation mCurrentLoc;
	GeoCoder mSearch = null;
	/**
	 * Supplier coordinates as decimal text. initArgs replaces them with the intent extras, and the
	 * geocoder result fills them when those extras are empty.
	 */
	String latString = "";
	String longString = "";
	String mSupplierAddress;
	String mSupplierName = "";
	TextView txt_supplierDistance;
	/**
	 * Cleared on the first fix, so location updates compute the distance only once; later fixes
	 * only move the location marker.
	 */
	boolean isFirstLoc = true;
	double distance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supplier_location);
		// Must run before the latitude check below, which decides whether the geocoder listener is
		// needed.
		initArgs();
		mSearch = GeoCoder.newInstance();
		if (StringUtil.IsEmpty(latString)) {
			mSearch.setOnGetGeoCodeResultListener(listener);
		}
		// Binds txt_supplierDistance, which CaculateDistance writes from the location and geocode
		// callbacks.
		setViews();
		// 初始化地图
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14));
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Asks for a fix every 1000 ms. Coordinates come in bd09ll, the form GaodeRoute converts
		// with bd_decrypt.
		option.setScanSpan(1000);

		mLocClient.setLocOption(option);
		mLocClient.start();
		setSupplierData();
	}

	void setViews() {
		TopBarManager topBarManager = new TopBarManager(this);

		txt_supplierDistance = (TextView) findViewById(R.id.txt_supplier_distance);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	}

	/**
	 * Builds an intent URI that opens the Baidu map app with a walking route from the current fix
	 * to the supplier coordinates. A fixed label is used as the origin name when the fix has no
	 * address text. A URI that fails to parse only prints the stack trace.
	 */
	void BaiduRoute() {
		if (mCurrentLoc != null) {
			String currLat =String.valueOf(mCurrentLoc.getLatitude());
			String currLng =String.valueOf(mCurrentLoc.getLongitude());
			String addressString = mCurrentLoc.getAddrStr();
			if (StringUtil.IsEmpty(addressString)) {
				addressString = "我的位置";
			}
			String str = "intent://map/direction?origin=latlng:" + currLat + ","
					+ currLng + "|name:" + addressString + "&destination="
					+ "latlng:" + latString + "," + longString + "|"
					+ "name:" + mSupplierAddress
					+ "&mode=walking&region=汕头&src=examplevendor|好吃妹android客户端#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
			Ln.e("我的百度规划路线参数地址:" + str);

			try {
				Intent intent = Intent.getIntent(str);
				startActivity(intent);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}

		}
	}

	/** 百度坐标 --> 高德坐标 */
	double[] bd_decrypt(double bd_lat, double bd_lon) {
		double gg_lat;
		double gg_lon;
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002
				* Math.sin(y * Math.PI);
		double theta = Math.atan2(y, x) - 0.000003
				* Math.cos(x * Math.PI);
		gg_lon = z * Math.cos(theta);
		gg_lat = z * Math.sin(theta);
		// Returns longitude first and latitude second, the reverse of the argument order, so
		// callers read index 1 for latitude.
		return new double[] { gg_lon, gg_lat };
	}

	/**
	 * Runs only when a fix and both supplier coordinates exist. Both points are converted with
	 * bd_decrypt before they go into the route URI, and the intent is limited to the
	 * com.autonavi.minimap package.
	 */
	void GaodeRoute() {
		if (mCurrentLoc != null && !StringUtil.IsEmpty(latString)
				&& !StringUtil.IsEmpty(longString)) {
			double[] result = bd_decrypt(mCurrentLoc.getLatitude(),
					mCurrentLoc.getLongitude());
			String currLat = String.valueOf(result[1]) ;
			String currLng =String.valueOf(result[0] );
			double[] dResult = bd_decrypt(Double.valueOf(latString),
					Double.valueOf(longString));
			String addressString = mCurrentLoc.getAddrStr();
			if (StringUtil.IsEmpty(addressString)) {
				addressString = "我的位置";
			}
			String urlString = "androidamap://route?sourceApplication=好吃妹客户端&slat="
					+ currLat
					+ "&slon="
					+ currLng
					+ "&sname="
					+ addressString
					+ "&dlat="
					+ dResult[1]
					+ "&dlon="
					+ dResult[0]
					+ "&dname="
					+ mSupplierAddress
					+ "&dev=0&m=0&t=4&showType=1";
			Ln.e("我的高的地图Str:" + urlString);
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(urlString));
			intent.setPackage("com.autonavi.minimap");
			startActivity(intent);
		}
	}

	void setSupplierData() {
		TextView txt_supplierAddress = (TextView) findViewById(R.id.txt_supplier_addr);
		txt_supplierAddress.setText(mSupplierAddress);
		TextView txt_supplier_name = (TextView) findViewById(R.id.txt_supplier_name);
		txt_supplier_name.setText(mSupplierName);
		findViewById(R.id.btn_view_route).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// With both apps installed, shows the chooser popup anchored to the map
						// view. With one app, goes straight to its route. With none, shows a
						// toast.
						if (isAvilible(SupplierAddressLoc.this,
								"com.baidu.BaiduMap")
								&& isAvilible(SupplierAddressLoc.this,
										"com.autonavi.minimap")) {
							new PopupWindows(SupplierAddressLoc.this, mMapView);
						} else if (isAvilible(SupplierAddressLoc.this,
								"com.baidu.BaiduMap")) {
							BaiduRoute();
						} else if (isAvilible(SupplierAddressLoc.this,
								"com.autonavi.minimap")) {
							GaodeRoute();
						} else {
							UToast.makeText(SupplierAddressLoc.this,
									"您的手机尚未安装地图软件", 1000);
						}

					}
				});

	}

	/**
	 * Cache of installed package names. The first isAvilible call fills it, and it is reused for
	 * the life of the activity, so an app installed while this screen is open is not seen.
	 */
	List<String> packageNames = new ArrayList<String>();

	/**
	 * 判断是否安装了指定包名的应用
	 */
	private boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		if (packageNames.size() <= 0) {
			// The list is rebuilt only while the cache is empty; each rebuild scans every
			// installed package.
			final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
			List<PackageInfo> packageInfos = packageManager
					.getInstalledPackages(0);
			if (packageInfos != null) {
				for (int i = 0; i < packageInfos.size(); i++) {
					String packName = packageInfos.get(i).packageName;
					packageNames.add(packName);
				}
			}
		}

		return packageNames.contains(packageName);// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs 1000 ms after every onStart, so coming back to this screen repeats the marker or
		// geocode work.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!StringUtil.IsEmpty(latString)) {
					goToSupplierLoc();
				} else {
					if (!StringUtil.IsEmpty(mSupplierAddress)) {
						String cityString = "";
						String address = "";
						// Splits at the first 市. For AB市CD, the city is AB and the address is CD.
						// Without 市, the city comes from HCMGlobalDataManager with 市 removed, and
						// the whole text is the address.
						int index = mSupplierAddress.indexOf("市");
						if (index == -1) {
							cityString = HCMGlobalDataManager.getInstance()
									.getCityName();
							cityString = cityString.replace("市", "");
							address = mSupplierAddress;
						} else {
							cityString = mSupplierAddress.substring(0, index);
							address = mSupplierAddress.substring(index + 1);
						}
						mSearch.geocode(new GeoCodeOption().city(cityString)
								.address(address));
					}
				}

			}
		}, 1000);

	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Stored so the route methods and the geocode callback can use the latest position.
			mCurrentLoc = location;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);

			// 第一次定位时，计算与商家的距离
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng myLatLng = new LatLng(location.getLatitude(),
						location.getLongitude());
				CaculateDistance(myLatLng);
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	void initArgs() {
		latString = getIntent().getStringExtra("lat");
		longString = getIntent().getStringExtra("lng");
		mSupplierAddress = getIntent().getStringExtra("address");
		mSupplierName = GlobalStatic.BaiduSupplierName;
	}

	/**
	 * Registered only when the intent had no latitude. A failed or empty result leaves the
	 * coordinates empty, so no marker or distance appears.
	 */
	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		}

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			try {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				} else {
					latString = String.valueOf(result.getLocation().latitude);
					longString = String
							.valueOf(result.getLocation().longitude);
					Ln.e("我的地址泛解析经度： " + longString + "纬度： " + latString);
					goToSupplierLoc();
					// 已定位到当前位置时才计算距离

					if (mCurrentLoc != null) {
						LatLng myLatLng = new LatLng(mCurrentLoc.getLatitude(),
								mCurrentLoc.getLongitude());
						CaculateDistance(myLatLng);
					}
				}
			} catch (Exception e) {
				Ln.e("跳转到我的 商家地址出错 ： " + e.getMessage());
			}

		}
	};

	/**
	 * Needs latString and longString set, because Double.valueOf throws on empty text. Puts the
	 * supplier position into the my-location layer with a 3000 accuracy circle, adds a blue dot,
	 * pans the map there and opens an info window 20 pixels above it showing the address. The next
	 * fix from the location listener replaces this my-location data with the user's own position.
	 */
	void goToSupplierLoc() {
		if (!StringUtil.IsEmpty(mSupplierAddress)) {
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(3000)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(Double.valueOf(latString))
					.longitude(Double.valueOf(longString)).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(locData.latitude, locData.longitude);
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);

			OverlayOptions ooDot = new DotOptions().center(ll).radius(20)
					.color(0xFF0000FF);
			mBaiduMap.addOverlay(ooDot);
			mBaiduMap.animateMapStatus(u);
			TextView popupText = new TextView(this);
			popupText.setBackgroundResource(R.drawable.popup);
			popupText.setTextColor(Color.BLACK);
			popupText.setText(mSupplierAddress);
			popupText.setPadding(10, 10, 10, 15);

			InfoWindow infoWindow = new InfoWindow(popupText, ll, -20);
			mBaiduMap.showInfoWindow(infoWindow);
		}
	}

	/**
	 * Skips when the supplier latitude is unknown. Below 1000 metres the distance is shown in
	 * metres with two decimals, so 850.456 gives 850.46m. Otherwise it is shown in kilometres, so
	 * 12345.6 gives 12.35km.
	 */
	void CaculateDistance(LatLng myLatLng) {
		if (!StringUtil.IsEmpty(latString)) {
			LatLng supplierLatLng = new LatLng(Double.parseDouble(latString),
					Double.parseDouble(longString));
			distance = DistanceUtil.getDistance(supplierLatLng, myLatLng);
			if (distance < 1000) {
                DecimalFormat dFormat = new DecimalFormat("0.00");
                String dist = dFormat.format(distance);
				txt_supplierDistance.setText(dist + "m");
			} else {
				double d = distance / 1000;
	            DecimalFormat dFormat = new DecimalFormat("0.00");
	            String dist = dFormat.format(d);
				txt_supplierDistance.setText(dist + "km");
			}
		}

	}


	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		// Cleared so a location callback that arrives after destruction returns early in
		// onReceiveLocation.
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * Bottom chooser shown when both map apps are installed. The item_popupwindows_camera view
	 * runs BaiduRoute, item_popupwindows_Photo runs GaodeRoute, and the cancel view only closes.
	 * Each closes the popup after its action.
	 */
	public class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.map_select_popupwindows,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			View bt1 = (View) view.findViewById(R.id.item_popupwindows_camera);
			View bt2 = (View) view.findViewById(R.id.item_popupwindows_Photo);
			View bt3 = (View) view.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BaiduRoute();
					PopupWindows.this.dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					GaodeRoute();

					PopupWindows.this.dismiss();
				}
			});

			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					PopupWindows.this.dismiss();
				}
			});
		}
	}
}
