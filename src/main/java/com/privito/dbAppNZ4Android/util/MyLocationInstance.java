/*
 * Process-wide wrapper around one Baidu LocationClient. initInstance must run first: getInstance
 * throws until then, and each later initInstance replaces the instance. The requestLocation
 * overloads build options, store the caller's listener, start the client or ask it for a new fix,
 * and show a progress dialog. The single listener registered in the constructor closes that dialog
 * and sends each result to the most recently stored listener, reporting a fix as a failure when
 * either coordinate equals Double.MIN_VALUE. stopLocation stops the client.
 */
package com.privito.dbAppNZ4Android.util;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.widget.dialog.MyDialog;

public class MyLocationInstance {
	private static MyLocationInstance instance ;
	private LocationClient mLocationClient ;
	
	public static interface MyLocationListener{
		void onFaultReceiveLocation(BDLocation location);
		void onReceiveLocation(double lng,double lat,BDLocation location);
	}
	
	/**
	 * Only the latest caller's listener gets results; each requestLocation call replaces it.
	 */
	private MyLocationListener listener ;
	
	/**
	 * A new dialog is created on every request; the next location result dismisses the current
	 * one.
	 */
	private MyDialog dialog ;
	
	public static void initInstance(Context context){
		instance = new MyLocationInstance(context);
	}
	
	public static MyLocationInstance getInstance(){
		if(instance == null)
			throw new RuntimeException("Not Intance MyLocation");
		return instance;
	}
	
	private MyLocationInstance(Context context){
		mLocationClient = new LocationClient(context);
		
		mLocationClient.registerLocationListener(new BDLocationListener(){

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Dismissed before any branch, so the dialog closes on failures as well as on
				// success.
				if(dialog != null){
					dialog.dismiss();
				}
				if(location == null){
					listener.onFaultReceiveLocation(null);
					return ;
				}
				if(listener != null){
					double lng = location.getLongitude();
					double lat = location.getLatitude();
					// A coordinate equal to Double.MIN_VALUE counts as no fix; the location object
					// is still handed over so the caller can inspect it.
					if(lat == Double.MIN_VALUE || lng == Double.MIN_VALUE){
						listener.onFaultReceiveLocation(location);
					}else{
						listener.onReceiveLocation(lng, lat,location);
					}
				}
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation) {}
		});
	}
	
	public synchronized void requestLocation(Activity activity,MyLocationListener listener){
		this.requestLocation(activity, listener, true);
	}
	
	/**
	 * With onceModel true no scan span is set, giving a single fix; with false, results repeat
	 * every 5000 ms, though the dialog closes on the first one.
	 */
	public synchronized void requestLocation(Activity activity,MyLocationListener listener,boolean onceModel){
		LocationClientOption option =  new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");//百度加密坐标
		option.setOpenGps(true);
		if(!onceModel)
			option.setScanSpan(5000);
		option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);//返回的定位结果包含手机机头的方向
		
		this.requestLocation(activity, listener, option);
	}
	
	public synchronized void requestLocation(Activity activity,MyLocationListener listener,LocationClientOption option){
		//配置定位参数
		mLocationClient.setLocOption(option);
		this.listener = listener;
		// The first request starts the client; while it is running, later requests only ask for
		// another fix under the new options.
		if(!mLocationClient.isStarted()){
			mLocationClient.start();
		}else{
			mLocationClient.requestLocation();
		}
		dialog = new MyDialog(activity);
		dialog.setMessage(activity.getString(R.string.application_message_location_ing));
		dialog.show();
	}
	
	public synchronized void stopLocation(){
		// Stopping is skipped when the client was never started or is already stopped.
		if(mLocationClient != null && mLocationClient.isStarted()){
			mLocationClient.stop();
		}
	}
}
