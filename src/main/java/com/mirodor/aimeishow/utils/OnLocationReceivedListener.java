package com.mirodor.aimeishow.utils;

import com.baidu.location.BDLocation;

/** 定位结果 */
public interface OnLocationReceivedListener {
	void onLocationReceived(BDLocation location);
}
