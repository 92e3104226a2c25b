/*
 * Returns a latitude/longitude pair: Baidu's last known fix when it is a network or GPS fix,
 * otherwise the values LocationUtils keeps. It never returns null.
 */
package com.calvatro.base.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.calvatro.base.HairStyleShowApplication;

/**
 * 最近一次定位的经纬度
 */
public class LocationManagerProvider {

	/**
	 * 百度定位最近一次的结果；没有定位结果时用LocationUtils记下的经纬度（未定位为0），不返回null
	 */
	public static LatLng getLastLocation() {
		// A new client is created on each call only to read its cached last fix; it is never
		// started here.
		BDLocation location = new LocationClient(HairStyleShowApplication.getInstance())
				.getLastKnownLocation();
		// Only network and GPS fix types count; a cached-type fix, which LocationUtils does
		// accept, falls through to the stored fields.
		if (location != null && (location.getLocType() == BDLocation.TypeNetWorkLocation
				|| location.getLocType() == BDLocation.TypeGpsLocation)) {
			return new LatLng(location.getLatitude(), location.getLongitude());
		}
		return new LatLng(LocationUtils.lat, LocationUtils.lng);
	}
}
