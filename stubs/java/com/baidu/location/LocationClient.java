/*
 * Stand-in for the Baidu location SDK's LocationClient. There is no device here: the position
 * comes from Java system properties, read at each fix:
 *   stub.location.lat, stub.location.lng   degrees (doubles); both needed for a fix
 *   stub.location.city, stub.location.addr, stub.location.province   optional texts
 * A fix has getLocType() == BDLocation.TypeNetWorkLocation (161). Without a (valid) lat/lng the
 * listeners get a failure: TypeCriteriaException (62), lat/lng 0 and no city/address.
 * start() and requestLocation() post one fix to every registered listener on the main thread;
 * with an option scan span of 1000 ms or more, start() repeats it every span until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

	public static final String PROP_LAT = "stub.location.lat";
	public static final String PROP_LNG = "stub.location.lng";
	public static final String PROP_CITY = "stub.location.city";
	public static final String PROP_ADDR = "stub.location.addr";
	public static final String PROP_PROVINCE = "stub.location.province";

	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation loc = currentLocation();
			for (BDLocationListener l : listeners) {
				l.onReceiveLocation(loc);
			}
			int span = option.getScanSpan();
			if (span >= 1000) {
				main.postDelayed(this, span);
			}
		}
	};

	// the context is not needed here
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option != null ? option : new LocationClientOption();
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		main.post(deliver);
	}

	public void stop() {
		started = false;
		main.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	// 0: a fix is on its way; 1: not started (nothing is delivered)
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation loc = currentLocation();
				for (BDLocationListener l : listeners) {
					l.onReceiveLocation(loc);
				}
			}
		});
		return 0;
	}

	// The last fix known to the SDK: here the position the setting gives now.
	public BDLocation getLastKnownLocation() {
		return currentLocation();
	}

	// The position the setting gives now (a failure location without one).
	public static BDLocation currentLocation() {
		BDLocation loc = new BDLocation();
		Double lat = number(System.getProperty(PROP_LAT));
		Double lng = number(System.getProperty(PROP_LNG));
		if (lat == null || lng == null) {
			loc.setLocType(BDLocation.TypeCriteriaException);
			return loc;
		}
		loc.setLocType(BDLocation.TypeNetWorkLocation);
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setProvince(System.getProperty(PROP_PROVINCE));
		loc.setCity(System.getProperty(PROP_CITY));
		loc.setAddrStr(System.getProperty(PROP_ADDR));
		return loc;
	}

	private static Double number(String s) {
		if (s == null) {
			return null;
		}
		try {
			double d = Double.parseDouble(s.trim());
			return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
