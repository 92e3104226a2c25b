/*
 * Stand-in for the Baidu location SDK's request options. Only the scan span changes what the
 * stand-in LocationClient does; the rest is recorded.
 */
package com.baidu.location;

public class LocationClientOption {

	private boolean openGps;
	private String coorType = "gcj02";
	private int scanSpan;
	private boolean needAddress = true;

	public LocationClientOption() {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public boolean isOpenGps() {
		return openGps;
	}

	// "bd09ll", "gcj02", ...: the stand-in returns the set position as is
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public String getCoorType() {
		return coorType;
	}

	// ms between fixes while started; under 1000 means one fix per start()/requestLocation()
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	// recorded only: the stand-in always fills city and address when they are set
	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public boolean isNeedAddress() {
		return needAddress;
	}
}
