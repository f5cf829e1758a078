/*
 * Sets up the app-wide singletons once at process start and keeps a static handle to the
 * Application so other code can reach it without a Context.
 */
package com.privito.dbAppNZ4Android;

import android.app.Application;

import com.privito.dbAppNZ4Android.log.ConfigureLog4J;
import com.privito.dbAppNZ4Android.model.CategorysInfo;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.MyCollectionInfo;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.model.StaticItemsInfo;
import com.privito.dbAppNZ4Android.util.MyLocationInstance;
import com.privito.dbAppRequest2.request.urlGroup.UrlGroupInstance;

/**
 * 应用:启动时初始化各单例
 */
public class MyApplication extends Application {
	/**
	 * Assigned in onCreate, so it is null until the framework has created the application.
	 */
	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// SettingInfo must be ready first, because the next steps read the saved server address
		// from it; if none is saved, the main URL group gets null.
		SettingInfo.initInstance(this);
		ConfigureLog4J.configure(this);
		UrlGroupInstance.getInstance().findUrlGroup(UrlGroupInstance.MAIN_GROUP)
				.setUrl(SettingInfo.getInstance().getString(SettingInfo.SERVER_URL, null));
		LoginUserInfo.initInstance(this);
		StaticItemsInfo.initInstance(this);
		CategorysInfo.initInstance(this);
		MyCollectionInfo.initInstance(this);
		MyLocationInstance.initInstance(this);
	}

	/**
	 * 是否已取得业务服务器地址(登录时由主服务器查得)
	 */
	public boolean isExistMainUrl() {
		return UrlGroupInstance.getInstance().findUrlGroup(UrlGroupInstance.APP_GROUP).getUrl() != null;
	}
}
