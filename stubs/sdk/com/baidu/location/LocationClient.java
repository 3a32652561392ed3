// Stand-in for the Baidu location SDK's LocationClient (this machine has no GPS). The position comes from
// the Java system property hcm.location, "lat,lng" or "lat,lng,province,city,district"; by default
// "23.3535,116.6820", a point in Shantou (the server data's default city 201), whose names are also used
// when only "lat,lng" is given. "none" or an empty value gives a failed fix (see BDLocation). As the real
// client does, start() and requestLocation() deliver one fix to the listeners asynchronously on the main
// looper; stop() drops a fix not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String[] DEFAULT = { "23.3535", "116.6820", "广东省", "汕头市", "金平区" };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private boolean pending;
	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			pending = false;
			BDLocation location = currentFix();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
				l.onReceiveLocation(location);
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		requestLocation();
	}

	/** 0 when a fix is on its way, 1 when the client is not started (as the SDK answers). */
	public int requestLocation() {
		if (!started)
			return 1;
		if (!pending) {
			pending = true;
			handler.post(deliver);
		}
		return 0;
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
		pending = false;
		handler.removeCallbacks(deliver);
	}

	private static BDLocation currentFix() {
		String setting = System.getProperty("hcm.location", DEFAULT[0] + "," + DEFAULT[1]).trim();
		if (setting.isEmpty() || setting.equalsIgnoreCase("none"))
			return new BDLocation(4.9E-324, 4.9E-324, 0f, null, null, null);
		String[] p = setting.split(",");
		String[] names = p.length >= 5 ? p : DEFAULT;
		return new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()), 30f,
				names[2].trim(), names[3].trim(), names[4].trim());
	}
}
