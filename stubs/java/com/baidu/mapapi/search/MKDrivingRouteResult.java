/*
 * Stand-in for the Baidu map SDK's MKDrivingRouteResult: a driving route result (no routing here: never delivered).
 */
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {

	public MKDrivingRouteResult() {
	}
}
