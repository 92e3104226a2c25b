/*
 * Shows a map centred on the app's stored location, follows the device position and marks nearby
 * barbershops within 5 km. onCreate builds the map, a location overlay, a search client and a
 * location client. Each location fix updates the stored location and the overlay, pans the map and
 * starts a nearby search. Results arrive in onSearchSalons and are drawn by addMarkers. The
 * lifecycle overrides forward to the MapView, with null checks, because onCreate skips all setup
 * when isAppKilled is true.
 */
package com.mirodor.aimeishow.views;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mirodor.aimeishow.core.BaseActivity;
import com.mirodor.aimeishow.database.StoredData;
import com.mirodor.aimeishow.utils.MapManager;
import com.mirodor.aimeishow.utils.UIHelper;
import com.mirodor.hairfamily.R;

import java.util.ArrayList;

public class ShowMap extends BaseActivity {

	private LocationData locData = new LocationData();
	private MyLocationOverlay locOverlay = null;//定位布局
	private MapController mapController = null;//地图控制器
    private BMapManager bMapMng = MapManager.getThis().bMapMng;
	private StoredData.MyLoc myLoc = StoredData.getThis().getMyLoc();
	/**
	 * Metres. Used both as the accuracy circle drawn around the user and as the search radius in
	 * searchSalons.
	 */
	private int radius = 5000;//5km
	
	private MapView map;
	private LocationClient locClient;
	private MKSearch searcher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this branch is skipped, map and locClient stay null, which is why the lifecycle
		// overrides test them.
		if (!isAppKilled) {
			setContentView(R.layout.lo_map,0);
			setTitleString("周  边");
			
			// vMiddle is cast directly, so the layout set just above must supply a MapView in that
			// slot.
			map = (MapView) vMiddle;
			mapController = map.getController();//获得地图控制权
			mapController.enableClick(true);
			mapController.setZoom(13.0f);
			// GeoPoint takes integer microdegrees, so a latitude of 31.5 becomes 31500000; the int
			// cast drops anything past six decimals.
			mapController.setCenter(new GeoPoint((int)(myLoc.lat*1E6),(int)(myLoc.lng*1E6)));
			locOverlay = new MyLocationOverlay(map);//生成定位图层
			map.getOverlays().add(locOverlay);//定位图标加入view
			//半径
			locData.accuracy = radius;//半径
			locData.latitude = myLoc.lat;
			locData.longitude = myLoc.lng;
			locOverlay.setData(locData);//设置locData给locOverlay坐标对应显示的坐标和半径
			map.refresh();//让定位数据生效
			//搜索
			searcher = new MKSearch();//使用poi搜索、公交搜索、路径搜索、地址反解析,必须进行初始化
			searcher.init(bMapMng, onSearchSalons);
			// This is a static setting, so it applies to every MKSearch; one result page holds at
			// most 50 POIs.
			MKSearch.setPoiPageCapacity(50);//每页50条结果
			//定位
			locClient = new LocationClient(this);//地理位置
			locClient.registerLocationListener(onGetLocation);//注册监听事件
			LocationClientOption option = new LocationClientOption();//位置信息
			option.setOpenGps(true);//打开gps
			// bd09ll gives latitude and longitude in degrees, the same units that myLoc and
			// locData hold.
			option.setCoorType("bd09ll");        // 设置坐标类型
			
			locClient.setLocOption(option);//位置信息加入定位
			locClient.start();//开启定位
		}
	}

	@Override
	protected void onResume() {
		if (map != null)
			map.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (map != null)
			map.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The location client is stopped before the map is destroyed, so fixes stop reaching
		// onGetLocation, which refreshes and pans the map.
		if (locClient != null) {
			locClient.stop();
		}
		if (map != null) {
			map.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (map != null)
			map.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (map != null)
			map.onRestoreInstanceState(savedInstanceState);
	}

	//调用搜索
	private void searchSalons(){
		// Rebinds the listener before each search. searcher already exists here, because this runs
		// only from location fixes registered in onCreate.
		searcher.init(bMapMng, onSearchSalons);
		// Searches the fixed keyword around the current myLoc within radius, converting to
		// microdegrees as for the map centre.
		searcher.poiSearchNearBy("理发店",new GeoPoint((int)(myLoc.lat*1E6),(int)(myLoc.lng*1E6)),radius);
		System.out.println("nimei>>searchStart:"+myLoc.lng+","+myLoc.lat);
	}
	
	//返回搜索
	private MKSearchListener onSearchSalons = new MKSearchListener() {
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {}

		@Override
		public void onGetPoiResult(MKPoiResult res, int arg1, int err) {
			System.out.println("nimei>>getPois:"+res);
			// A nonzero error code and a null result both fall through to the toast saying no
			// salon was found nearby.
			if (err == 0&&res != null) {
				addMarkers(res);
			}
			else {
				String str = "任何沙龙!";
				UIHelper.showToast("抱歉,周围未发现"+str);
			}
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {}

		@Override
		public void onGetAddrResult(MKAddrInfo arg0, int arg1) {}
	};
	
	private void addMarkers(MKPoiResult poiRst){
		// getAllPoi returns the POIs of the received page, at most 50 given the page capacity; the
		// log below compares that with the total count.
		ArrayList<MKPoiInfo> pois = poiRst.getAllPoi();
		PoiOverlay overlayPoi = new PoiOverlay(this, map);//显示图标
		overlayPoi.setData(pois);//设置周围搜索的数据
		// Each successful search adds another overlay, and earlier ones stay in the overlay list.
		map.getOverlays().add(overlayPoi);//覆盖物添加至map
		map.refresh();//刷新layout界面
		System.out.println("nimei>>总:"+poiRst.getNumPois()+",当前:"+pois.size()+",size:"+overlayPoi.size());
	}
	
	private BDLocationListener onGetLocation = new BDLocationListener() {
		@Override
		public void onReceivePoi(BDLocation arg0) {}

		@Override
		public void onReceiveLocation(BDLocation loc) {
			if (loc != null) {
				// setValue takes longitude first, then latitude.
				myLoc.setValue(loc.getLongitude(), loc.getLatitude());
				locData.longitude = myLoc.lng;
				locData.latitude = myLoc.lat;
				locOverlay.setData(locData);
				map.refresh();//重绘地图
				// Pans with the same microdegree conversion; every fix then starts a new nearby
				// search.
				mapController.animateTo(new GeoPoint((int)(locData.latitude*1E6),(int)(locData.longitude*1E6)));
				searchSalons();
				System.out.println("nimei>>loc:"+myLoc.lng+","+myLoc.lat);
			}
		}
	};
	
}
