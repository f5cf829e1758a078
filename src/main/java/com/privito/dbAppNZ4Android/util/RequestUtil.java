/*
 * Static front end for ClientInstance. Every method first calls checkMainUrl. When the application
 * already knows its main URL, the method shows the shared WaitDialog and forwards its arguments
 * unchanged to the matching ClientInstance call. Otherwise it opens LoginActivity and sends
 * nothing, and methods that return a TransportResult return null.
 */
package com.privito.dbAppNZ4Android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privito.dbAppNZ4Android.MyApplication;
import com.privito.dbAppNZ4Android.activity.WaitDialog;
import com.privito.dbAppNZ4Android.activity.login.LoginActivity;
import com.privito.dbAppRequest2.request.analysis.RequestResultAnalysis;
import com.privito.dbAppRequest2.request.callback.ResultCallback;
import com.privito.dbAppRequest2.request.requestInfo.RequestControlInfo;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;

import java.io.InputStream;
import java.util.List;

public class RequestUtil {
	
	/**
	 * Returns true when a main URL exists. Otherwise it opens the login screen and returns false,
	 * so the caller skips both the dialog and the request.
	 */
	private static boolean checkMainUrl(Context context){
		if(MyApplication.getInstance().isExistMainUrl())
			return true;
		Intent intent = new Intent(context,LoginActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
		// not an Activity, such as the application context.
		if(!(context instanceof Activity)){
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return false;
	}
	
	/**
	 * The async flag goes straight to the client; the wait dialog is shown in both modes.
	 */
	public static void downloadImage(Context context, String queryString, ResultCallback callback,boolean async){
		if(checkMainUrl(context)){
			WaitDialog.getInstance().show(context);
			ClientInstance.getInstance().downloadImage(queryString, callback,async);
		}
	}
	
	/**
	 * The stream is handed to the client as is; this method neither reads nor closes it.
	 */
	public static void updateResource(Context context, String fileName,InputStream ins,ResultCallback callback){
		if(checkMainUrl(context)){
			WaitDialog.getInstance().show(context);
			ClientInstance.getInstance().updateResource(fileName,ins,callback);
		}
	}
	
	public static void downloadResource(Context context, String queryString,String fileCata, ResultCallback callback){
		if(checkMainUrl(context)){
			WaitDialog.getInstance().show(context);
			ClientInstance.getInstance().downloadResource(queryString,fileCata,callback);
		}
	}
	
	/**
	 * Logout also needs a main URL; without one the user is sent to the login screen instead.
	 */
	public static void logout(Context context, ResultCallback callback){
		if(checkMainUrl(context)){
			WaitDialog.getInstance().show(context);
			ClientInstance.getInstance().logout(callback);
		}
	}
	
	public static void login(Context context, Object param, ResultCallback callback){
		if(checkMainUrl(context)){
			WaitDialog.getInstance().show(context);
			ClientInstance.getInstance().login(param, callback);
		}
	}
	
	/**
	 * A null result means the request was never sent because the main URL check failed, so callers
	 * must treat null separately from a transport result.
	 */
	public static TransportResult sendRequestInfoSync(Context context, RequestInfo requestInfo){
		if(checkMainUrl(context)){
			WaitDialog.getInstance().show(context);
			return ClientInstance.getInstance().sendRequestInfoSync(requestInfo);
		}
		return null;
	}
	
	public static void sendRequestInfoAsync(Context context, RequestInfo requestInfo){
		if(checkMainUrl(context)){
			WaitDialog.getInstance().show(context);
			ClientInstance.getInstance().sendRequestInfoAsync(requestInfo);
		}
	}
	
	/**
	 * Returns whatever the client returns for the given mode, or null only when the main URL check
	 * fails.
	 */
	public static TransportResult sendRequestInfo(Context context, RequestInfo requestInfo, boolean async){
		if(checkMainUrl(context)){
			WaitDialog.getInstance().show(context);
			return ClientInstance.getInstance().sendRequestInfo(requestInfo,async);
		}
		return null;
	}

	/**
	 * Takes an action name and parameter instead of a prepared RequestInfo and lets the client
	 * build the request.
	 */
	public static TransportResult sendRequestInfo(Context context, String action, Object param){
		if(checkMainUrl(context)){
			WaitDialog.getInstance().show(context);
			return ClientInstance.getInstance().sendRequestInfo(action,param);
		}
		return null;
	}
	
	/**
	 * Callback variant with no return value; results arrive only through the callback.
	 */
	public static void sendRequestInfo(Context context, String action, Object param,ResultCallback callback){
		if(checkMainUrl(context)){
			WaitDialog.getInstance().show(context);
			ClientInstance.getInstance().sendRequestInfo(action,param,callback);
		}
	}

	public static TransportResult sendRequestInfo(Context context, String action, Object param,ResultCallback callback,boolean async){
		if(checkMainUrl(context)){
			WaitDialog.getInstance().show(context);
			return ClientInstance.getInstance().sendRequestInfo(action, param, callback, async);
		}
		return null;
	}
	
	/**
	 * Control info and the result analysis class are passed through unchanged, so the caller
	 * chooses how the response is analysed.
	 */
	public static TransportResult sendRequestInfo(Context context, String action, Object param,ResultCallback callback,boolean async,RequestControlInfo controlInfo,Class<RequestResultAnalysis> resultAnalysisClass){
		if(checkMainUrl(context)){
			WaitDialog.getInstance().show(context);
			return ClientInstance.getInstance().sendRequestInfo(action, param, callback, async,controlInfo,resultAnalysisClass);
		}
		return null;
	}
	
	/**
	 * Same as the previous overload but adds a list of header parameters, which is passed to the
	 * client in order.
	 */
	public static TransportResult sendRequestInfo(Context context, String action, Object param,List<String> headParams,ResultCallback callback,boolean async,RequestControlInfo controlInfo,Class<RequestResultAnalysis> resultAnalysisClass){
		if(checkMainUrl(context)){
			WaitDialog.getInstance().show(context);
			return ClientInstance.getInstance().sendRequestInfo(action, param, headParams, callback, async,controlInfo,resultAnalysisClass);
		}
		return null;
	}
}
