/*
 * Stand-in for the Baidu map SDK's MapController: records the center, zoom and click setting of
 * its MapView.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView map;
	private GeoPoint center;
	private float zoom = 12f;
	private boolean clickEnabled = true;

	MapController(MapView map) {
		this.map = map;
	}

	public void setCenter(GeoPoint point) {
		center = point;
		map.invalidate();
	}

	// no animation here: moves at once
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public GeoPoint getCenter() {
		return center;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
		map.invalidate();
	}

	public float getZoomLevel() {
		return zoom;
	}

	public void enableClick(boolean enabled) {
		clickEnabled = enabled;
	}

	public boolean isClickEnabled() {
		return clickEnabled;
	}
}
