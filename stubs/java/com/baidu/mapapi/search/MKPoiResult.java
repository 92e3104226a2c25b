/*
 * Stand-in for the Baidu map SDK's MKPoiResult: one page of POIs and the total count.
 */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult {

	private final ArrayList<MKPoiInfo> pois;
	private final int numPois;
	private final int pageIndex;
	private final int numPages;

	public MKPoiResult(ArrayList<MKPoiInfo> pagePois, int numPois, int pageIndex, int numPages) {
		this.pois = pagePois;
		this.numPois = numPois;
		this.pageIndex = pageIndex;
		this.numPages = numPages;
	}

	// this page's POIs
	public ArrayList<MKPoiInfo> getAllPoi() {
		return pois;
	}

	// all matches, over every page
	public int getNumPois() {
		return numPois;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getNumPages() {
		return numPages;
	}
}
