/*
 * Starts location updates from the Baidu location SDK and forwards each fix to a caller-supplied
 * Handler. StartGPS stores the handler and message type, then starts a client. Each fix is written
 * to GlobalStatic and sent as the array {lat, lng, province, city, district}.
 */
package com.cyvavo.hcm.BaseHelper;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.util.Ln;

public class HCMLocationManager {
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;

	private int _mMsgType;
	
	private Handler _mCalHandler;
	
	private LocationClient _mLocationClient = null;
	
	
	private BDLocationListener _mLocotionListener = new BDLocationListener(){

		@Override
		public void onReceiveLocation(BDLocation location) {
		
				String lat = Double.valueOf(location.getLatitude()).toString();
				String lng = Double.valueOf(location.getLongitude()).toString();
				String province = location.getProvince();
				String city = location.getCity();
				String district = location.getDistrict();
				Ln.e("_GPS纬度:" + lat + ",经度:" + lng);

				GlobalStatic.LAT = lat;
				GlobalStatic.LNG = lng;
				
				String[] myarray = {lat,lng,province,city,district};
				// _mCalHandler and _mMsgType must already be set, which StartGPS does before it
				// starts the client.
				Message msg = _mCalHandler.obtainMessage(_mMsgType);
				msg.obj = myarray;
				msg.sendToTarget();
		}
		
	};
	
	public void StartGPS(Activity activity, Handler handler, int msgType) {
		_mCalHandler = handler;

		LocationManager loctionManager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		// Neither GPS nor network available: report an error message (what = -1)
		if (!loctionManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)&& !UnitHelper.CheckNetWork(activity)) {
			Runnable r = new Runnable() {
				@Override
				public void run() {
					Message msg = _mCalHandler.obtainMessage(-1);
					msg.obj = "Error";
					msg.sendToTarget();
				}
			};
			new Thread(r).start();
		}
		
		_mMsgType = msgType;
		// Each call creates a new client, and StopLocation stops only the one created most
		// recently.
		_mLocationClient = new LocationClient(activity.getApplicationContext());
		_mLocationClient.registerLocationListener(_mLocotionListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Requesting "all" address types lets getProvince, getCity and getDistrict be filled, and
		// "gcj02" sets the coordinate system of the results.
		option.setAddrType("all");
		option.setCoorType("gcj02");
		option.setScanSpan(100000);
		_mLocationClient.setLocOption(option);		
			
		_mLocationClient.start();
		_mLocationClient.requestLocation();
				
		
	}
	
    /**
     * Does nothing if StartGPS was never called or if the client is not running.
     */
    public void StopLocation(){
        if(_mLocationClient!=null && _mLocationClient.isStarted()){
            _mLocationClient.stop();
        }
    }
	
}
