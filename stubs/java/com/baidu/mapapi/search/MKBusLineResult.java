/*
 * Stand-in for the Baidu map SDK's MKBusLineResult: a bus line search result (no bus data here: never delivered).
 */
package com.baidu.mapapi.search;

public class MKBusLineResult {

	public MKBusLineResult() {
	}
}
