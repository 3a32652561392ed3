// Stand-in for the Baidu search SDK's GeoCoder (map service stand-in, no network). It knows only the
// addresses put in with addKnownAddress, a call meant for tests; any other address is not found
// (RESULT_NOT_FOUND). As the real one does, it answers asynchronously through the listener on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class GeoCoder {
	private static final Map<String, LatLng> KNOWN = new HashMap<String, LatLng>();

	private OnGetGeoCoderResultListener listener;

	/** For tests: makes geocode(city, address) find the point. */
	public static void addKnownAddress(String city, String address, LatLng point) {
		KNOWN.put(city + "|" + address, point);
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult(KNOWN.get(option.city + "|" + option.address));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}
}
