/*
 * Stand-in for the Baidu map SDK's MyLocationOverlay: holds the user's position (LocationData)
 * shown on a MapView.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay {

	private final MapView map;
	private LocationData data;

	public MyLocationOverlay(MapView map) {
		this.map = map;
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public LocationData getMyLocation() {
		return data;
	}

	public MapView getMapView() {
		return map;
	}
}
