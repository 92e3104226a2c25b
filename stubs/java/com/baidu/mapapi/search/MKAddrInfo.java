/*
 * Stand-in for the Baidu map SDK's MKAddrInfo: a geocode / reverse geocode answer.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {

	public static final int MK_GEOCODE = 0;
	public static final int MK_REVERSEGEOCODE = 1;

	public int type;
	public GeoPoint geoPt;
	public String strAddr;
	public String province;
	public String city;

	public MKAddrInfo() {
	}
}
