/*
 * Asks the server for region information at a latitude and longitude, posting both as strings
 * without a context or loading message.
 */
package com.calvatro.base.net.specialrequest;

import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.result.GpsResult;

public class RequestCityNameByLocation extends RequestPost<GpsResult> {

	private RequestFinishCallback<GpsResult> callback;
	private String lat;
	private String lng;
	public RequestCityNameByLocation(String lat,String lng,RequestFinishCallback<GpsResult> callback) {
		this.lat = lat;
		this.lng = lng;
		this.callback = callback;
	}
	@Override
	public GpsResult request() {
		GpsResult result = new GpsResult();
		// Coordinates are passed through as given, with no format or range check here.
		maps.put("lat", lat);
		maps.put("lng", lng);
		post("http://api.example/index.php?s=App/Region/getGpsInfo", maps, false, result,
				callback, actionId);
		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}
}
