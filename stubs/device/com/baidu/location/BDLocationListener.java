/*
 * Stand-in for com.baidu.location.BDLocationListener of the Baidu location SDK, which can't be had here.
 */
package com.baidu.location;

public interface BDLocationListener {
	/**
	 * 定位结果回调（在主线程调用）
	 */
	void onReceiveLocation(BDLocation location);

	/**
	 * POI 结果回调（此替身不产生 POI 结果）
	 */
	void onReceivePoi(BDLocation poiLocation);
}
