/*
 * Stand-in for the Baidu map SDK's MKTransitRouteResult: a transit route result (no routing here: never delivered).
 */
package com.baidu.mapapi.search;

public class MKTransitRouteResult {

	public MKTransitRouteResult() {
	}
}
