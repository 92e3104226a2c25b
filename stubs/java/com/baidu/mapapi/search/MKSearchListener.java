/*
 * Stand-in for the Baidu map SDK's search listener. MKSearch answers on the main thread; an
 * error code 0 means success (then the result is not null).
 */
package com.baidu.mapapi.search;

public interface MKSearchListener {

	void onGetPoiResult(MKPoiResult result, int type, int error);

	void onGetAddrResult(MKAddrInfo result, int error);

	void onGetPoiDetailSearchResult(int type, int error);

	void onGetSuggestionResult(MKSuggestionResult result, int error);

	void onGetBusDetailResult(MKBusLineResult result, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

	void onGetTransitRouteResult(MKTransitRouteResult result, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);
}
