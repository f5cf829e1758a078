/*
 * Holds app-wide constants: a storage folder path, sort-order keywords, and the software type and
 * number strings. version reads the running package's versionName through PackageManager, logging
 * the error and returning an empty string when the lookup fails.
 */
package com.privito.dbAppNZ4Android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.privito.dbAppNZ4Android.log.MyLog;

import java.io.File;

public class StaticUtil {
	/**
	 * A relative path joined with the platform's separator.
	 */
	public static final String PRIVITO_FOLDER = "privito"+File.separator+"dbApp4NZ-Android";
	public static final String ORDER_ASC = "asc"; 
	public static final String ORDER_DESC = "desc"; 
	//软件的型号
	public static final String SOFTWARE_TYPE = "dbApp4NZ-Android";
	/**
	 * Compared with the "softno" returned by the server before login continues; any other value
	 * blocks login.
	 */
	public static final String SOFTNO = "dbApp4NZ";
	
	public static String version(Context context){
		// 获取packagemanager的实例 
		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是当前应用的包名
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0); 
			return packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			MyLog.e("FaultError", e.getMessage(), e);
			return "";
		}
	}
}
