/*
 * Stand-in for the Baidu map SDK's PoiOverlay: holds the POIs (search results) shown on a
 * MapView.
 */
package com.baidu.mapapi.map;

import android.content.Context;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {

	private final MapView map;
	private final List<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

	public PoiOverlay(Context context, MapView map) {
		this.map = map;
	}

	// a copy of the list is kept
	public void setData(ArrayList<MKPoiInfo> data) {
		pois.clear();
		if (data != null) {
			pois.addAll(data);
		}
	}

	public int size() {
		return pois.size();
	}

	public MKPoiInfo getPoi(int index) {
		return pois.get(index);
	}

	public MapView getMapView() {
		return map;
	}
}
