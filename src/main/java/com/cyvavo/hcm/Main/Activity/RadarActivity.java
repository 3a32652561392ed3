/*
 * Shows a radar screen that gets the device's position, asks a SOAP web service for per-category
 * counts within radius 3000 of it, and reveals the category icons one by one with count badges.
 * Each refresh disables the buttons, hides the icons and badges, restarts the scan and breathing
 * animations, and asks HCMLocationManager for a fix, which is delivered to _mLocationHandler. That
 * handler stores the coordinates and runs getRemoteInfo on a worker thread. getRemoteInfo fills
 * RadarCatelogResult and then posts one message per marked row to handler, 600 ms apart. handler
 * runs on the main thread: it stops the scan, enables the matching button and fills its badge, and
 * a click then passes the stored coordinates to a list or supplier screen.
 */
package com.cyvavo.hcm.Main.Activity;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavo.hcm.BaseHelper.HCMGlobalDataManager;
import com.cyvavo.hcm.BaseHelper.HCMLocationManager;
import com.cyvavo.hcm.BaseHelper.UnitHelper;
import com.cyvavo.hcm.Group.Activity.NewSupplierActivity;
import com.cyvavo.hcm.Group.Activity.RadarListPageActivity;
import com.cyvavo.hcm.Main.BaiDuStatisticsActivity;
import com.cyvavo.hcm.Main.HCMMainActivity;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.UToast;

import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 雷达页面
 */
public class RadarActivity extends BaiDuStatisticsActivity {
	/**
	 * Tappable category buttons. SetClickListentrs and RefreshClick disable them, and handler
	 * re-enables them one at a time as rows arrive from the service.
	 */
	ImageView btn_meishi;
	ImageView btn_ktv;
	ImageView btn_dianyingyuan;
	ImageView btn_zuliao;
	ImageView btn_cake;
	ImageView btn_meifa;
	ImageView btn_youlesheshi;
	/**
	 * Bound to the R.id.btn_jiuba view. handler case 7 enables it, and its clicks open
	 * NewSupplierActivity instead of the list page.
	 */
	ImageView btn_newsupplier;
	ImageView btn_jiudian;
	ImageView btn_qichefuwu;

	/**
	 * radarquanbu is the all-categories button; any message handler receives enables it, a failure
	 * included. The other views here are category icons, hidden on refresh and revealed with
	 * animation by handler.
	 */
	ImageView radarquanbu;
	ImageView meishi;
	ImageView ktv;
	ImageView dianyingyuan;
	ImageView zuliao;
	ImageView spa;
	ImageView meifa;
	ImageView youlesheshi;
	ImageView jiuba;
	ImageView jiudian;
	ImageView qichefuwu;

	/**
	 * radarhuxi and im_scan play the breathing and rotating scan animations while the app waits
	 * for a location fix and the service reply.
	 */
	ImageView radarhuxi;
	ImageView im_scan;
	/**
	 * Delivers location fixes to _mLocationHandler. RefreshClick starts it; it is stopped after
	 * the first usable fix or when the activity pauses.
	 */
	private HCMLocationManager _mLocation = new HCMLocationManager();

	/**
	 * Count badges, one per category icon. handler fills them from RadarCatelogResult and shows
	 * 99+ for any count above 99.
	 */
	TextView dian_meishi;
	TextView dian_ktv;
	TextView dian_dianyingyuan;
	TextView dian_zuliao;
	TextView dian_spa;
	TextView dian_meifa;
	TextView dian_youlesheshi;
	TextView dian_jiuba;
	TextView dian_jiudian;
	TextView dian_qichefuwu;

	/**
	 * Message what used for location results; _mLocationHandler acts on a usable fix only when
	 * what has this value.
	 */
	private static final int WHAT_DID_REFRESH = 1;

	// 经纬度
	private String[] mLocation;

	// 当前城市编ID
	private int cityid = 0;

	/**
	 * Maps CatelogID strings to counts held as strings. It is rebuilt on the worker thread before
	 * any icon message is posted and read by handler on the main thread.
	 */
	private HashMap<String, String> RadarCatelogResult;

	Button radar_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radar);

		// getRemoteInfo sends -1 as the city in place of this stored value.
		cityid = HCMGlobalDataManager.getInstance().getCityIdBySharedPreferences(RadarActivity.this);

		// Must run before onResume, which uses im_scan, radarhuxi and the buttons looked up here.
		SetClickListentrs();
	}

	/**
	 * Stops location updates while the screen is hidden; the next onResume starts a new search
	 * through RefreshClick.
	 */
	public void onPause() {
		super.onPause();
		_mLocation.StopLocation();
	}

 
	public void onResume() {
		super.onResume();
		// With no network, the scan image is hidden and no location or service request is made, so
		// no refresh runs and the buttons keep their current state.
		if (!UnitHelper.CheckNetWork(RadarActivity.this)) {
			im_scan.setVisibility(View.GONE);
		} else {
			// 雷达扫描动画
			RotateAnimation a = new RotateAnimation(0f, 720f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			// Two full turns (720 degrees) about the image centre over 5000 ms, played once.
			a.setDuration(5000);
			im_scan.startAnimation(a);

			// 雷达呼吸动画
			radarhuxi.setVisibility(View.VISIBLE);
			Animation alpha = AnimationUtils.loadAnimation(RadarActivity.this,
					R.anim.my_scale_actionhuxi);
			radarhuxi.startAnimation(alpha);

			// RefreshClick starts these same two animations again and then requests a location.
			RefreshClick();
		}
	}

	/**
	 * 
	 * Function: 点击事件
	 */
	void SetClickListentrs() {
		// Looks up every view the other methods use; these fields stay null until this runs.
		im_scan = (ImageView) findViewById(R.id.im_scan);
		jiuba = (ImageView) findViewById(R.id.jiuba);
		meishi = (ImageView) findViewById(R.id.meishi);
		meifa = (ImageView) findViewById(R.id.meifa);
		dianyingyuan = (ImageView) findViewById(R.id.dianyingyuan);
		jiudian = (ImageView) findViewById(R.id.jiudian);
		ktv = (ImageView) findViewById(R.id.ktv);
		spa = (ImageView) findViewById(R.id.spa);
		zuliao = (ImageView) findViewById(R.id.zuliao);
		youlesheshi = (ImageView) findViewById(R.id.youlesheshi);
		qichefuwu = (ImageView) findViewById(R.id.qichefuwu);
		radarhuxi = (ImageView) findViewById(R.id.radarhuxi_bg);

		dian_meishi = (TextView) findViewById(R.id.dian_meishi);
		dian_ktv = (TextView) findViewById(R.id.dian_ktv);
		dian_dianyingyuan = (TextView) findViewById(R.id.dian_dianyingyuan);
		dian_zuliao = (TextView) findViewById(R.id.dian_zuliao);
		dian_spa = (TextView) findViewById(R.id.dian_spa);
		dian_meifa = (TextView) findViewById(R.id.dian_meifa);
		dian_youlesheshi = (TextView) findViewById(R.id.dian_youlesheshi);
		dian_jiuba = (TextView) findViewById(R.id.dian_jiuba);
		dian_jiudian = (TextView) findViewById(R.id.dian_jiudian);
		dian_qichefuwu = (TextView) findViewById(R.id.dian_qichefuwu);

		btn_meishi = (ImageView) findViewById(R.id.btn_meishi);
		btn_ktv = (ImageView) findViewById(R.id.btn_ktv);
		btn_dianyingyuan = (ImageView) findViewById(R.id.btn_dianyingyuan);
		btn_zuliao = (ImageView) findViewById(R.id.btn_zuliao);
		btn_cake = (ImageView) findViewById(R.id.btn_cake);
		btn_meifa = (ImageView) findViewById(R.id.btn_meifa);
		btn_youlesheshi = (ImageView) findViewById(R.id.btn_youlesheshi);
		btn_newsupplier = (ImageView) findViewById(R.id.btn_jiuba);
		btn_jiudian = (ImageView) findViewById(R.id.btn_jiudian);
		btn_qichefuwu = (ImageView) findViewById(R.id.btn_qichefuwu);
		radarquanbu = (ImageView) findViewById(R.id.radarquanbu);

		// Each clickable view gets its own ClickListener instance, and every instance dispatches
		// on the clicked view's id.
		btn_meishi.setOnClickListener(new ClickListener());
		btn_ktv.setOnClickListener(new ClickListener());
		btn_dianyingyuan.setOnClickListener(new ClickListener());
		btn_zuliao.setOnClickListener(new ClickListener());
		btn_cake.setOnClickListener(new ClickListener());
		btn_meifa.setOnClickListener(new ClickListener());
		btn_youlesheshi.setOnClickListener(new ClickListener());
		btn_newsupplier.setOnClickListener(new ClickListener());
		btn_jiudian.setOnClickListener(new ClickListener());
		btn_qichefuwu.setOnClickListener(new ClickListener());
		radarquanbu.setOnClickListener(new ClickListener());

		// 加载之前，防止用户点击
		btn_meishi.setEnabled(false);
		btn_ktv.setEnabled(false);
		btn_dianyingyuan.setEnabled(false);
		btn_zuliao.setEnabled(false);
		btn_cake.setEnabled(false);
		btn_meifa.setEnabled(false);
		btn_youlesheshi.setEnabled(false);
		btn_newsupplier.setEnabled(false);
		btn_jiudian.setEnabled(false);
		btn_qichefuwu.setEnabled(false);
		radarquanbu.setEnabled(false);

		// getParent() is cast to HCMMainActivity, so this activity must be hosted inside it. The
		// button switches the parent's pager to page 0, as the hardware back key does in
		// onKeyDown.
		radar_back = (Button) findViewById(R.id.radar_back);
		radar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((HCMMainActivity) getParent()).SetViewPageCurrentItem(0);
			}
		});
		// The refresh view reruns the full reset, the animations and the location request.
		radar_refresh = (View) findViewById(R.id.radar_refresh);
		radar_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RefreshClick();
			}
		});
	}

	View radar_refresh;

	/**
	 * Resets the screen to its scanning state and asks for a fresh location; _mLocationHandler
	 * drives everything after that. Buttons are disabled first, so a category can only be picked
	 * once its new count has arrived.
	 */
	void RefreshClick() {
		btn_meishi.setEnabled(false);
		btn_ktv.setEnabled(false);
		btn_dianyingyuan.setEnabled(false);
		btn_zuliao.setEnabled(false);
		btn_cake.setEnabled(false);
		btn_meifa.setEnabled(false);
		btn_youlesheshi.setEnabled(false);
		btn_newsupplier.setEnabled(false);
		btn_jiudian.setEnabled(false);
		btn_qichefuwu.setEnabled(false);
		radarquanbu.setEnabled(false);

		dian_meishi.setVisibility(View.GONE);
		dian_ktv.setVisibility(View.GONE);
		dian_dianyingyuan.setVisibility(View.GONE);
		dian_zuliao.setVisibility(View.GONE);
		dian_spa.setVisibility(View.GONE);
		dian_meifa.setVisibility(View.GONE);
		dian_youlesheshi.setVisibility(View.GONE);
		dian_jiuba.setVisibility(View.GONE);
		dian_jiudian.setVisibility(View.GONE);
		dian_qichefuwu.setVisibility(View.GONE);

		radarhuxi.setVisibility(View.VISIBLE);
		im_scan.setVisibility(View.VISIBLE);

		// 雷达扫描动画
		RotateAnimation a = new RotateAnimation(0f, 720f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		a.setDuration(5000);
		im_scan.startAnimation(a);
		// 雷达呼吸动画
		radarhuxi.setVisibility(View.VISIBLE);
		Animation alpha = AnimationUtils.loadAnimation(RadarActivity.this,
				R.anim.my_scale_actionhuxi);
		radarhuxi.startAnimation(alpha);
		// 获取位置
		_mLocation.StartGPS(RadarActivity.this, _mLocationHandler,
				WHAT_DID_REFRESH);
		// The category icons are hidden; handler shows each one again with its scale animation
		// when its message arrives.
		meishi.setVisibility(View.GONE);
		ktv.setVisibility(View.GONE);
		dianyingyuan.setVisibility(View.GONE);
		zuliao.setVisibility(View.GONE);
		spa.setVisibility(View.GONE);
		meifa.setVisibility(View.GONE);
		youlesheshi.setVisibility(View.GONE);
		jiuba.setVisibility(View.GONE);
		jiudian.setVisibility(View.GONE);
		qichefuwu.setVisibility(View.GONE);
	}

	/**
	 * Opens a category screen for the clicked view and passes the coordinates stored by
	 * _mLocationHandler as lat and lng. mLocation is always set by the time a click arrives,
	 * because only handler enables buttons, and it runs only after a fix has been stored.
	 */
	class ClickListener implements View.OnClickListener {
		public void onClick(View arg0) {
			// With no network, the click only shows a toast and opens nothing.
			if (!UnitHelper.CheckNetWork(RadarActivity.this)) {
				UToast.makeText(RadarActivity.this, "网络无法连接,请检查网络设置!", 3000);
				return;
			}
			Bundle bundle = new Bundle();
			int id = arg0.getId();
			Ln.e("id == R.id.btn_jiuba: " + id);
			// The view bound as btn_newsupplier carries this id. It goes to NewSupplierActivity
			// with the coordinates only and skips the tag switch.
			if (id == R.id.btn_jiuba) {
				bundle.putString("lat", mLocation[0]);
				bundle.putString("lng", mLocation[1]);
				Intent itt = new Intent();
				itt.putExtras(bundle);
				itt.setClass(RadarActivity.this, NewSupplierActivity.class);
				RadarActivity.this.startActivity(itt);
				return;
			}
			// Sets the tag id and display name that the list page receives; radarquanbu sends -1
			// for all categories. For example, btn_ktv sends 68, the same key dian_ktv's count is
			// read from in handler.
			switch (id) {
			case R.id.radarquanbu:
				bundle.putInt("tagid", -1);
				bundle.putString("tagname", "全部分类");
				break;
			case R.id.btn_meishi:
				bundle.putInt("tagid", 45);
				bundle.putString("tagname", "美食");
				break;
			case R.id.btn_ktv:
				bundle.putInt("tagid", 68);
				bundle.putString("tagname", "KTV");
				break;
			case R.id.btn_dianyingyuan:
				bundle.putInt("tagid", 71);
				bundle.putString("tagname", "电影院");
				break;
			case R.id.btn_zuliao:
				bundle.putInt("tagid", 69);
				bundle.putString("tagname", "足疗按摩");
				break;
			case R.id.btn_cake:
				bundle.putInt("tagid", 235);
				bundle.putString("tagname", "蛋糕");
				break;
			case R.id.btn_meifa:
				bundle.putInt("tagid", 78);
				bundle.putString("tagname", "美发");
				break;
			case R.id.btn_youlesheshi:
				bundle.putInt("tagid", 66);
				bundle.putString("tagname", "游乐设施");
				break;
			case R.id.btn_jiudian:
				bundle.putInt("tagid", 44);
				bundle.putString("tagname", "酒店");
				break;
			case R.id.btn_qichefuwu:
				bundle.putInt("tagid", 45);
				bundle.putString("tagname", "现金券");
				break;
			}
			// lat is mLocation[0] and lng is mLocation[1], the order _mLocationHandler receives
			// them in.
			bundle.putString("lat", mLocation[0]);
			bundle.putString("lng", mLocation[1]);
			Intent itt = new Intent();
			itt.putExtras(bundle);
			itt.setClass(RadarActivity.this, RadarListPageActivity.class);
			RadarActivity.this.startActivity(itt);
		}
	}

	/**
	 * Receives fixes from HCMLocationManager on the main thread. msg.obj is either the string
	 * Error or a two-element String array holding latitude, then longitude.
	 */
	Handler _mLocationHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			LocationManager manager = (LocationManager) RadarActivity.this.getSystemService(LOCATION_SERVICE);
			// The GPS warning depends only on the provider setting and on the parent's pager being
			// on page 0 or 1, so it can appear even when this fix is usable.
			if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				int currentPageindex = ((HCMMainActivity) RadarActivity.this.getParent())
						.GetViewPageCurrentItem();
				if (currentPageindex == 0 || currentPageindex == 1) {
					UToast.makeText(RadarActivity.this, "检测到GPS未开启,请开启GPS以获得更精准的距离!", 0);
				}
			}
			// An Error result does nothing: location updates continue and the buttons stay
			// disabled until a usable fix arrives.
			if (msg.obj.equals("Error")) {
			} else {
				final String[] location = (String[]) msg.obj;
				String s = "纬度:" + location[0] + ",经度:" + location[1];
				switch (msg.what) {
				case WHAT_DID_REFRESH:
					// Stores the fix for getRemoteInfo and ClickListener, then runs the request on
					// a new thread because the SOAP call blocks.
					mLocation = location;
					Thread td2 = new Thread() {
						@Override
						public void run() {
							super.run();
							if (!UnitHelper.CheckNetWork(RadarActivity.this)) {
								// Closes this activity if the network dropped between the fix and
								// the request.
								finish();
							} else {
								getRemoteInfo();
							}
						}
					};
					td2.start();
					break;
				}
				// Only one usable fix is taken per refresh; RefreshClick starts location again the
				// next time.
				_mLocation.StopLocation();
			}
		}
	};
	Message _msg;

	/**
	 * Runs on a worker thread. It sends one SOAP 1.1 call with .NET encoding, turns the reply rows
	 * into RadarCatelogResult, and then starts a second thread that posts row indices to handler.
	 */
	private void getRemoteInfo() {
		final String nameSpace = "http://tempuri.org/";
		final String methodName = "V3_GetRadarCatelogForApp";
		final String endPoint = "http://" + UnitHelper.GetServiceHead()
				+ "/UserWebService.asmx?op=V3_GetRadarCatelogForApp";
		final String soapAction = "http://tempuri.org/V3_GetRadarCatelogForApp";

		SoapObject rpc = new SoapObject(nameSpace, methodName);

		// The city filter is always sent as -1, replacing the value onCreate read.
		cityid = -1;

		rpc.addProperty("cityID", cityid);
		// coordinateX takes the longitude (mLocation[1]) and coordinateY the latitude
		// (mLocation[0]); the radius is the fixed string 3000.
		rpc.addProperty("coordinateX", mLocation[1]);
		rpc.addProperty("coordinateY", mLocation[0]);
		rpc.addProperty("radius", "3000");// 距离固定为3000
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		HttpTransportSE transport = new HttpTransportSE(endPoint);
		try {
			// A failed call is only logged. The code below then finds no usable body, and the
			// outer catch posts what -1.
			transport.call(soapAction, envelope);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			SoapObject result = null;
			SoapObject object = (SoapObject) envelope.bodyIn;
			// If the named result is missing, result stays null and getPropertyCount throws, which
			// the outer catch turns into what -1.
			try {
				result = (SoapObject) object
						.getProperty("V3_GetRadarCatelogForAppResult");
			} catch (Exception e) {
			}
			// A new map for each request, so counts from an earlier scan never mix in.
			RadarCatelogResult = new HashMap<String, String>();
			final int count = result.getPropertyCount();
			// a marks which row indices get an icon: index i stays -1 unless row i has
			// ProductClassId 0 or 1.
			final int[] a = new int[count];
			for (int i = 0; i < count; i++) {
				a[i] = -1;
			}

			for (int i = 0; i < result.getPropertyCount(); i++) {
				SoapObject DBproduct = (SoapObject) result.getProperty(i);
				// Class-0 rows are keyed by their CatelogID, and every other row is stored under
				// 46. Example: a row with ProductClassId 1 and Num 12 puts 46 -> 12, which handler
				// case 9 shows.
				if (DBproduct.getProperty("ProductClassId").toString()
						.equals("0")) {
					RadarCatelogResult.put(DBproduct.getProperty("CatelogID")
							.toString(), DBproduct.getProperty("Num")
							.toString());
				} else {
					RadarCatelogResult.put("46",
							DBproduct.getProperty("Num").toString());
				}
				// The row index, not its CatelogID, becomes the message what, so the reply's row
				// order decides which icon appears: row 0 shows meishi, row 4 the spa icon, row 9
				// qichefuwu.
				if (DBproduct.getProperty("ProductClassId").toString()
						.equals("0")) {
					a[i] = i;
					msg_to_icon = Message.obtain();
					msg_to_icon.what = i;
				} else if (DBproduct.getProperty("ProductClassId").toString()
						.equals("1")) {
					a[i] = i;
					msg_to_icon = Message.obtain();
					msg_to_icon.what = i;
				}
			}
			// Staggers the reveal: an 800 ms pause, then 600 ms before each row, so row i appears
			// about 800 + (i + 1) * 600 ms after start. With 10 rows, the last appears after about
			// 6800 ms. Indices above 9 reach handler's shared setup but match no case.
			Thread td = new Thread() {
				public void run() {
					super.run();
					try {
						Thread.sleep(800);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					for (int i = 0; i < count; i++) {
						try {
							Thread.sleep(600);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (a[i] != -1) {
							msg_to_icon = Message.obtain();
							msg_to_icon.what = i;
							handler.sendMessage(msg_to_icon);
						}
					}
				}
			};
			// Started only after this request's map is complete, so handler reads finished counts.
			td.start();

		} catch (Exception e) {
			// Any exception while reading the reply posts what -1, so handler stops the scan and
			// shows a load-failure toast.
			Message msg = Message.obtain();
			msg.what = -1;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Shared by getRemoteInfo and its posting thread; each send obtains a fresh Message before
	 * posting it.
	 */
	Message msg_to_icon;

	/**
	 * Created on the main thread while the activity is constructed, so messages from the worker
	 * threads run here on the UI thread. Every message, a failure included, first stops both scan
	 * animations and enables radarquanbu; the what value then picks one icon.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			_msg = msg;
			super.handleMessage(msg);
			radarhuxi.setVisibility(View.INVISIBLE);
			im_scan.setVisibility(View.INVISIBLE);
			im_scan.clearAnimation();
			radarhuxi.clearAnimation();
			radarquanbu.setEnabled(true);
			switch (msg.what) {
			case -1:// 数据获取失败
				UToast.makeText(RadarActivity.this, "数据加载失败", 0);
				break;
			// Each case enables one button, plays my_scale_action on its icon and then
			// my_scale_action2 when that ends, and fills the badge from the count under its key. A
			// count of 150 shows 99+, and a count of 7 shows 7.
			case 0:
				btn_meishi.setEnabled(true);
				Animation alpha = AnimationUtils.loadAnimation(
						RadarActivity.this, R.anim.my_scale_action);
				meishi.setVisibility(View.VISIBLE);
				meishi.startAnimation(alpha);
				alpha.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation arg0) {
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationEnd(Animation arg0) {
						Animation a = AnimationUtils.loadAnimation(
								RadarActivity.this, R.anim.my_scale_action2);
						meishi.startAnimation(a);
					}
				});
				dian_meishi.setVisibility(View.VISIBLE);
				// Requires key 45 in RadarCatelogResult with a numeric value, because
				// Integer.parseInt throws on null or on text.
				int result = Integer.parseInt(RadarCatelogResult.get("45"));
				dian_meishi.setText(result > 99 ? "99+" : result + "");
				break;
			case 1:
				btn_ktv.setEnabled(true);
				Animation alpha2 = AnimationUtils.loadAnimation(
						RadarActivity.this, R.anim.my_scale_action);
				ktv.setVisibility(View.VISIBLE);
				ktv.startAnimation(alpha2);
				alpha2.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation arg0) {
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationEnd(Animation arg0) {
						Animation a = AnimationUtils.loadAnimation(
								RadarActivity.this, R.anim.my_scale_action2);
						ktv.startAnimation(a);
					}
				});
				dian_ktv.setVisibility(View.VISIBLE);
				int result2 = Integer.parseInt(RadarCatelogResult.get("68"));
				dian_ktv.setText(result2 > 99 ? "99+" : result2 + "");
				break;
			case 2:
				btn_dianyingyuan.setEnabled(true);
				Animation alpha3 = AnimationUtils.loadAnimation(
						RadarActivity.this, R.anim.my_scale_action);
				dianyingyuan.setVisibility(View.VISIBLE);
				dianyingyuan.startAnimation(alpha3);
				alpha3.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation arg0) {
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationEnd(Animation arg0) {
						Animation a = AnimationUtils.loadAnimation(
								RadarActivity.this, R.anim.my_scale_action2);
						dianyingyuan.startAnimation(a);
					}
				});
				dian_dianyingyuan.setVisibility(View.VISIBLE);
				int result3 = Integer.parseInt(RadarCatelogResult.get("71"));
				dian_dianyingyuan.setText(result3 > 99 ? "99+" : result3 + "");
				break;
			case 3:
				btn_zuliao.setEnabled(true);
				Animation alpha4 = AnimationUtils.loadAnimation(
						RadarActivity.this, R.anim.my_scale_action);
				zuliao.setVisibility(View.VISIBLE);
				zuliao.startAnimation(alpha4);
				alpha4.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation arg0) {
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationEnd(Animation arg0) {
						Animation a = AnimationUtils.loadAnimation(
								RadarActivity.this, R.anim.my_scale_action2);
						zuliao.startAnimation(a);
					}
				});
				dian_zuliao.setVisibility(View.VISIBLE);
				int result4 = Integer.parseInt(RadarCatelogResult.get("69"));
				dian_zuliao.setText(result4 > 99 ? "99+" : result4 + "");
				break;
			case 4:
				// Row 4 enables btn_cake but animates the spa icon and badge, whose count is read
				// from key 235.
				btn_cake.setEnabled(true);
				Animation alpha5 = AnimationUtils.loadAnimation(
						RadarActivity.this, R.anim.my_scale_action);
				spa.setVisibility(View.VISIBLE);
				spa.startAnimation(alpha5);
				alpha5.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation arg0) {
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationEnd(Animation arg0) {
						Animation a = AnimationUtils.loadAnimation(
								RadarActivity.this, R.anim.my_scale_action2);
						spa.startAnimation(a);
					}
				});
				dian_spa.setVisibility(View.VISIBLE);
				// Only this case catches a missing or non-numeric count; the badge is then shown
				// with whatever text it already had.
				try {
					int result5 = Integer.parseInt(RadarCatelogResult
							.get("235"));
					dian_spa.setText(result5 > 99 ? "99+" : result5 + "");
				} catch (Exception e) {
				}
				break;
			case 5:
				btn_meifa.setEnabled(true);
				Animation alpha6 = AnimationUtils.loadAnimation(
						RadarActivity.this, R.anim.my_scale_action);
				meifa.setVisibility(View.VISIBLE);
				meifa.startAnimation(alpha6);
				alpha6.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation arg0) {
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationEnd(Animation arg0) {
						Animation a = AnimationUtils.loadAnimation(
								RadarActivity.this, R.anim.my_scale_action2);
						meifa.startAnimation(a);
					}
				});
				dian_meifa.setVisibility(View.VISIBLE);
				int result6 = Integer.parseInt(RadarCatelogResult.get("78"));
				dian_meifa.setText(result6 > 99 ? "99+" : result6 + "");
				break;
			case 6:
				btn_youlesheshi.setEnabled(true);
				Animation alpha7 = AnimationUtils.loadAnimation(
						RadarActivity.this, R.anim.my_scale_action);
				youlesheshi.setVisibility(View.VISIBLE);
				youlesheshi.startAnimation(alpha7);
				alpha7.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation arg0) {
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationEnd(Animation arg0) {
						Animation a = AnimationUtils.loadAnimation(
								RadarActivity.this, R.anim.my_scale_action2);
						youlesheshi.startAnimation(a);
					}
				});
				dian_youlesheshi.setVisibility(View.VISIBLE);
				int result7 = Integer.parseInt(RadarCatelogResult.get("66"));
				dian_youlesheshi.setText(result7 > 99 ? "99+" : result7 + "");
				break;
			case 7:
				// 九吧数量
				btn_newsupplier.setEnabled(true);
				// Row 7 enables btn_newsupplier, the view with id btn_jiuba, and shows the jiuba
				// icon.
				Animation alpha8 = AnimationUtils.loadAnimation(
						RadarActivity.this, R.anim.my_scale_action);
				jiuba.setVisibility(View.VISIBLE);
				jiuba.startAnimation(alpha8);
				alpha8.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation arg0) {
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationEnd(Animation arg0) {
						Animation a = AnimationUtils.loadAnimation(
								RadarActivity.this, R.anim.my_scale_action2);
						jiuba.startAnimation(a);
					}
				});
				dian_jiuba.setVisibility(View.VISIBLE);
				// Key 999 is present only if a class-0 row has that CatelogID.
				int result8 = Integer.parseInt(RadarCatelogResult.get("999"));
				dian_jiuba.setText(result8 > 99 ? "99+" : result8 + "");
				break;
			case 8:
				btn_jiudian.setEnabled(true);
				Animation alpha9 = AnimationUtils.loadAnimation(
						RadarActivity.this, R.anim.my_scale_action);
				jiudian.setVisibility(View.VISIBLE);
				jiudian.startAnimation(alpha9);
				alpha9.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation arg0) {
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationEnd(Animation arg0) {
						Animation a = AnimationUtils.loadAnimation(
								RadarActivity.this, R.anim.my_scale_action2);
						jiudian.startAnimation(a);
					}
				});
				dian_jiudian.setVisibility(View.VISIBLE);
				int result9 = Integer.parseInt(RadarCatelogResult.get("44"));
				dian_jiudian.setText(result9 > 99 ? "99+" : result9 + "");
				break;
			case 9:
				btn_qichefuwu.setEnabled(true);
				Animation alpha10 = AnimationUtils.loadAnimation(
						RadarActivity.this, R.anim.my_scale_action);
				qichefuwu.setVisibility(View.VISIBLE);
				qichefuwu.startAnimation(alpha10);
				alpha10.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation arg0) {
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationEnd(Animation arg0) {
						Animation a = AnimationUtils.loadAnimation(
								RadarActivity.this, R.anim.my_scale_action2);
						qichefuwu.startAnimation(a);
					}
				});
				dian_qichefuwu.setVisibility(View.VISIBLE);
				// Key 46 is written by rows outside class 0 and by any class-0 row with CatelogID
				// 46; the value written last is shown.
				int result10 = Integer.parseInt(RadarCatelogResult.get("46"));
				dian_qichefuwu.setText(result10 > 99 ? "99+" : result10 + "");
				break;
			}
		}
	};

	/**
	 * The first press of the back key switches the parent's pager to page 0 and is consumed.
	 * Repeats and other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			((HCMMainActivity) getParent()).SetViewPageCurrentItem(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

 
}
