package com.mirodor.aimeishow.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.mirodor.aimeishow.core.MyApplication;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.service.impl.ShowServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图和定位:requestPos 等一次定位结果;登录后 startUpdatePos 把每次定位报给服务器
 */
public class MapManager implements BDLocationListener {
	/** 每次位置更新的间隔(毫秒) */
	private static final int UPDATE_SPAN = 5 * 60 * 1000;
	private static MapManager instance;

	public BMapManager bMapMng;
	private LocationClient locClient;
	private final List<OnGetPos> waiting = new ArrayList<OnGetPos>();
	private boolean isUpdatePos = false;
	private String curProvince, curCity;

	public interface OnGetPos {
		void onGetPos(BDLocation loc);
	}

	public static MapManager getThis() {
		if (instance == null) {
			instance = new MapManager();
		}
		return instance;
	}

	/** 启动地图和定位,已启动时重新定位一次 */
	public void init() {
		if (bMapMng == null) {
			bMapMng = new BMapManager(MyApplication.getThis());
			bMapMng.init(null);
			bMapMng.start();
		}
		if (locClient == null) {
			locClient = new LocationClient(MyApplication.getThis());
			LocationClientOption option = new LocationClientOption();
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			option.setScanSpan(isUpdatePos ? UPDATE_SPAN : 0);
			locClient.setLocOption(option);
			locClient.registerLocationListener(this);
			locClient.start();
		} else {
			locClient.requestLocation();
		}
	}

	/** 下一次定位结果交给onGetPos(只一次) */
	public void requestPos(OnGetPos onGetPos) {
		if (!waiting.contains(onGetPos)) {
			waiting.add(onGetPos);
		}
		if (locClient != null) {
			locClient.requestLocation();
		}
	}

	public void startUpdatePos() {
		isUpdatePos = true;
		if (locClient != null) {
			locClient.getLocOption().setScanSpan(UPDATE_SPAN);
			locClient.requestLocation();
		}
	}

	public void stopUpdatePos() {
		isUpdatePos = false;
		if (locClient != null) {
			locClient.getLocOption().setScanSpan(0);
		}
	}

	public String getCurProvince() {
		return curProvince;
	}

	public String getCurCity() {
		return curCity;
	}

	@Override
	public void onReceiveLocation(BDLocation loc) {
		if (loc == null) {
			return;
		}
		if (loc.getLocType() == BDLocation.TypeNetWorkLocation
				|| loc.getLocType() == BDLocation.TypeGpsLocation) {
			curProvince = loc.getProvince();
			curCity = loc.getCity();
			final double lng = loc.getLongitude(), lat = loc.getLatitude();
			StoredData.getThis().setMyLoc(lng, lat);
			if (isUpdatePos && StoredData.getThis().isLogin()) {
				new Thread() {
					public void run() {
						ShowServiceImpl.getThis().updatePos(lng, lat);
					}
				}.start();
			}
		}
		List<OnGetPos> list = new ArrayList<OnGetPos>(waiting);
		waiting.clear();
		for (OnGetPos l : list) {
			l.onGetPos(loc);
		}
	}
}
