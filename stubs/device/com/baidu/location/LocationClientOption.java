/*
 * Stand-in for com.baidu.location.LocationClientOption of the Baidu location SDK, which can't be had here.
 * 定位参数：此替身只用 openGps（是否取 GPS 位置）和 scanSpan（连续定位间隔），
 * 定位模式、坐标类型、地址、方向等参数接受但不起作用（返回系统定位的原始经纬度）。
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	private boolean openGps;
	private int scanSpan;

	public LocationClientOption() {
	}

	public void setLocationMode(LocationMode locationMode) {
	}

	/**
	 * Baidu converts results to this type; ignored here.
	 */
	public void setCoorType(String coorType) {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public boolean isOpenGps() {
		return openGps;
	}

	/**
	 * 连续定位间隔（毫秒），小于 1000 时只定位一次
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
	}
}
