/*
 * Stand-in for the Baidu map SDK's MKWalkingRouteResult: a walking route result (no routing here: never delivered).
 */
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {

	public MKWalkingRouteResult() {
	}
}
