/*
 * Keeps the latest accepted latitude and longitude in two static fields. `getAddrByLocation`
 * starts a one-shot Baidu location client and first copies its cached last fix. The listener then
 * overwrites the fields when a fresh result arrives and stops the client.
 */
package com.calvatro.base.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 当前定位的经纬度，未定位时为0
 */
public class LocationUtils {

	/**
	 * Both stay 0 until `update` accepts a fix; failed or unknown fix types never overwrite them.
	 */
	public static double lat;

	public static double lng;

	/**
	 * 用百度定位取当前位置：先取最近一次的定位结果，再定位一次更新经纬度
	 */
	public static void getAddrByLocation(Context context) {
		// The application context is used so the client does not hold the caller's activity.
		final LocationClient client = new LocationClient(context.getApplicationContext());
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				update(location);
				// Stopping after the first result makes each call a single request; every call
				// builds its own client.
				client.stop();
			}
		});
		client.start();
		// Runs right after `start`, so the cached fix fills the fields at once and the fresh fix
		// replaces it later.
		update(client.getLastKnownLocation());
	}

	private static void update(BDLocation location) {
		// 定位失败时不改动已有的经纬度
		if (location != null && (location.getLocType() == BDLocation.TypeNetWorkLocation
				|| location.getLocType() == BDLocation.TypeGpsLocation
				|| location.getLocType() == BDLocation.TypeCacheLocation)) {
			lat = location.getLatitude();
			lng = location.getLongitude();
		}
	}
}
