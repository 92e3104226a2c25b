/*
 * Stand-in for the Baidu map SDK's MKSearch. There is no search service here: searches answer
 * from a static POI list that tests fill (addPoi / clearPois), and reverse geocoding answers with
 * the city/address of LocationClient's system properties (stub.location.*). Answers go to the
 * listener given to init, posted on the main thread.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MKSearch {

	// onGetPoiResult type
	public static final int TYPE_POI_LIST = 11;
	// error codes: 0 is success
	public static final int ERROR_RESULT_NOT_FOUND = 100;

	private static final List<MKPoiInfo> POIS = new ArrayList<MKPoiInfo>();
	private static int pageCapacity = 10;

	private final Handler main = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public MKSearch() {
	}

	// --- the test POI list ---

	public static void addPoi(MKPoiInfo poi) {
		synchronized (POIS) {
			POIS.add(poi);
		}
	}

	public static void clearPois() {
		synchronized (POIS) {
			POIS.clear();
		}
	}

	public static void setPoiPageCapacity(int capacity) {
		pageCapacity = Math.max(1, capacity);
	}

	public static int getPoiPageCapacity() {
		return pageCapacity;
	}

	// --- searches ---

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/**
	 * POIs within radius meters of center, nearest first, the first page only. The keyword is
	 * not matched: every stored POI counts as a match. Returns 0, or -1 before init.
	 */
	public int poiSearchNearBy(String key, final GeoPoint center, final int radius) {
		if (listener == null || center == null) {
			return -1;
		}
		final List<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		synchronized (POIS) {
			for (MKPoiInfo p : POIS) {
				if (p.pt != null && distance(center, p.pt) <= radius) {
					found.add(p);
				}
			}
		}
		Collections.sort(found, new Comparator<MKPoiInfo>() {
			@Override
			public int compare(MKPoiInfo a, MKPoiInfo b) {
				return Double.compare(distance(center, a.pt), distance(center, b.pt));
			}
		});
		final MKSearchListener l = listener;
		main.post(new Runnable() {
			@Override
			public void run() {
				if (found.isEmpty()) {
					l.onGetPoiResult(null, TYPE_POI_LIST, ERROR_RESULT_NOT_FOUND);
					return;
				}
				int cap = pageCapacity;
				ArrayList<MKPoiInfo> page = new ArrayList<MKPoiInfo>(found.subList(0, Math.min(cap, found.size())));
				int pages = (found.size() + cap - 1) / cap;
				l.onGetPoiResult(new MKPoiResult(page, found.size(), 0, pages), TYPE_POI_LIST, 0);
			}
		});
		return 0;
	}

	/** The set city/address for any point; not found when neither is set. */
	public int reverseGeocode(final GeoPoint point) {
		if (listener == null) {
			return -1;
		}
		final String city = System.getProperty(LocationClient.PROP_CITY);
		final String addr = System.getProperty(LocationClient.PROP_ADDR);
		final MKAddrInfo info;
		if (city == null && addr == null) {
			info = null;
		} else {
			info = new MKAddrInfo();
			info.type = MKAddrInfo.MK_REVERSEGEOCODE;
			info.geoPt = point;
			info.city = city;
			info.province = System.getProperty(LocationClient.PROP_PROVINCE);
			info.strAddr = addr;
		}
		final MKSearchListener l = listener;
		main.post(new Runnable() {
			@Override
			public void run() {
				l.onGetAddrResult(info, info == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	/** The point of the first stored POI whose name or address contains the text. */
	public int geocode(final String address, String city) {
		if (listener == null) {
			return -1;
		}
		MKAddrInfo hit = null;
		if (address != null && address.length() > 0) {
			synchronized (POIS) {
				for (MKPoiInfo p : POIS) {
					if (p.pt != null && (contains(p.name, address) || contains(p.address, address))) {
						hit = new MKAddrInfo();
						hit.type = MKAddrInfo.MK_GEOCODE;
						hit.geoPt = p.pt;
						hit.strAddr = p.address != null ? p.address : p.name;
						hit.city = p.city;
						break;
					}
				}
			}
		}
		final MKAddrInfo info = hit;
		final MKSearchListener l = listener;
		main.post(new Runnable() {
			@Override
			public void run() {
				l.onGetAddrResult(info, info == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	private static boolean contains(String s, String part) {
		return s != null && s.contains(part);
	}

	// great-circle distance in meters
	static double distance(GeoPoint a, GeoPoint b) {
		double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
