/*
 * Stand-in for the Baidu map SDK's MKPoiInfo: one point of interest (public fields, as in the
 * SDK). Tests put POIs in the search stand-in with MKSearch.addPoi.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {

	public String uid;
	public String name;
	public String address;
	public String city;
	public String phoneNum;
	public GeoPoint pt;

	public MKPoiInfo() {
	}

	public MKPoiInfo(String name, String address, GeoPoint pt) {
		this.name = name;
		this.address = address;
		this.pt = pt;
	}

	@Override
	public String toString() {
		return "MKPoiInfo[" + name + " " + pt + "]";
	}
}
