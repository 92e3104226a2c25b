package com.mirodor.aimeishow.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.mirodor.aimeishow.core.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位:最近一次位置(未定位时为 Double.MIN_VALUE),收到位置时通知监听者
 */
public class LocationHelper implements BDLocationListener {
	private static LocationHelper instance;
	private final LocationClient client;
	private final List<OnLocationReceivedListener> listeners = new ArrayList<OnLocationReceivedListener>();
	private LatLng latLng = new LatLng(Double.MIN_VALUE, Double.MIN_VALUE);

	public static synchronized LocationHelper getInstance() {
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	private LocationHelper() {
		client = new LocationClient(MyApplication.getThis());
		client.registerLocationListener(this);
		client.start();
	}

	/** 加入监听并请求一次定位 */
	public void addListener(OnLocationReceivedListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		client.start();
		client.requestLocation();
	}

	/** 移除监听 */
	public void removeListener(OnLocationReceivedListener listener) {
		listeners.remove(listener);
	}

	public LatLng getLatLng() {
		if (latLng.latitude == Double.MIN_VALUE) {
			// 还没有定位结果:读一次当前位置
			client.start();
			client.requestLocation();
		}
		return latLng;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location.getLocType() == BDLocation.TypeNetWorkLocation
				|| location.getLocType() == BDLocation.TypeGpsLocation) {
			latLng = new LatLng(location.getLatitude(), location.getLongitude());
		}
		for (OnLocationReceivedListener l : new ArrayList<OnLocationReceivedListener>(listeners)) {
			l.onLocationReceived(location);
		}
	}
}
