/*
 * Stand-in for com.baidu.location.LocationClient of the Baidu location SDK, which can't be had here.
 * 定位客户端：从 Android LocationManager 的最后已知位置（GPS 或网络定位，取较新的一个）作答，
 * 结果在主线程回调给已注册的监听器；没有已知位置时经纬度为 Double.MIN_VALUE。
 * Robolectric 下可用 ShadowLocationManager.setLastKnownLocation 设定位置。
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/**
	 * 连续定位（scanSpan >= 1000）时按间隔重复作答
	 */
	private final Runnable scanTask = new Runnable() {
		@Override
		public void run() {
			if (started) {
				deliverLocation();
				int span = option.getScanSpan();
				if (span >= 1000) {
					mainHandler.postDelayed(this, span);
				}
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option != null ? option : new LocationClientOption();
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (!started) {
			started = true;
			mainHandler.post(scanTask);
		}
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacks(scanTask);
	}

	/**
	 * 请求一次定位，结果稍后在主线程回调
	 */
	public void requestLocation() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				deliverLocation();
			}
		});
	}

	private void deliverLocation() {
		BDLocation result = findLocation();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(result);
		}
	}

	/**
	 * This stub answers from the device's last known GPS or network fix, taking the newer of the
	 * two, and returns its raw coordinates. The Baidu SDK instead works out a fresh location
	 * through its own location service and converts it to the coordinate type that was set.
	 */
	private BDLocation findLocation() {
		BDLocation result = new BDLocation();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return result;
		}
		Location best = null;
		if (option.isOpenGps()) {
			best = lastKnown(manager, LocationManager.GPS_PROVIDER);
		}
		Location network = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
		if (network != null && (best == null || network.getTime() > best.getTime())) {
			best = network;
		}
		if (best != null) {
			result.setLatitude(best.getLatitude());
			result.setLongitude(best.getLongitude());
		}
		return result;
	}

	private static Location lastKnown(LocationManager manager, String provider) {
		try {
			return manager.getLastKnownLocation(provider);
		} catch (SecurityException e) {
			// 没有定位权限
			return null;
		} catch (IllegalArgumentException e) {
			// 没有该定位提供者
			return null;
		}
	}
}
