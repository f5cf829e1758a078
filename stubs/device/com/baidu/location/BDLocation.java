/*
 * Stand-in for com.baidu.location.BDLocation of the Baidu location SDK, which can't be had here.
 * 定位结果：经纬度；未取得位置时经纬度为 Double.MIN_VALUE（与百度 SDK 相同，MyLocationInstance 据此判断失败）。
 */
package com.baidu.location;

public class BDLocation {
	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;

	public BDLocation() {
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
