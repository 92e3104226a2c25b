/*
 * Stand-in for the Baidu map SDK's LocationData: the point (degrees) and accuracy circle
 * (meters) a MyLocationOverlay shows.
 */
package com.baidu.mapapi.map;

public class LocationData {

	public double latitude;
	public double longitude;
	public float accuracy;

	public LocationData() {
	}
}
