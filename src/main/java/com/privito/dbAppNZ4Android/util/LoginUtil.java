/*
 * Logs in in two steps. login puts the credentials in a Bundle and hands them to a FindUrlHandler
 * built with both result handlers. toLogin points the app URL group at the given server URL and
 * sends the login request. On success, the response fills LoginUserInfo, StaticItemsInfo and
 * CategorysInfo before loginSuccessHandler is signalled. On failure, auto-login is switched off
 * and loginHandler is signalled. Both handlers receive an empty message with what 0.
 */
package com.privito.dbAppNZ4Android.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privito.dbAppNZ4Android.callback.MyResultCallback;
import com.privito.dbAppNZ4Android.model.CategorysInfo;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.model.StaticItemsInfo;
import com.privito.dbAppNZ4Android.model.basis.product.CategoryValueObjectForAndroid;
import com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.userSystemValueObject.userValueObject.SystemUserValueObject;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest2.request.urlGroup.UrlGroupInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.HashMap;

/**
 * 登录:先向主服务器查询客户的业务服务器地址,再向业务服务器登录
 */
public class LoginUtil {

	/**
	 * 登录
	 * 
	 * @param loginInfo
	 *            custno、userCode、userPassword
	 * @param loginHandler
	 *            登录失败时收到消息
	 * @param loginSuccessHandler
	 *            登录成功时收到消息
	 */
	public static void login(Context context, HashMap<String, String> loginInfo, Handler loginHandler,
			Handler loginSuccessHandler) {
		FindUrlHandler findUrlHandler = new FindUrlHandler(context, loginHandler, loginSuccessHandler);
		// obtain sets findUrlHandler as the target; the map travels as a Serializable under
		// "loginInfo".
		Message message = Message.obtain(findUrlHandler);
		Bundle bundle = new Bundle(1);
		bundle.putSerializable("loginInfo", loginInfo);
		message.setData(bundle);
		findUrlHandler.sendMessage(message);
	}

	/**
	 * 向业务服务器登录,成功后保存登录用户信息
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static void toLogin(final Handler loginHandler, final Context context, String url, final HashMap loginInfo,
			final Handler loginSuccessHandler) {
		// The app group's URL is replaced before the request is sent, and it stays set for later
		// requests.
		UrlGroupInstance.getInstance().findUrlGroup(UrlGroupInstance.APP_GROUP).setUrl(url);
		RequestUtil.login(context, loginInfo, new MyResultCallback() {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
				JsonObject jo = (JsonObject) resultObject;
				LoginUserInfo userInfo = LoginUserInfo.getInstance();
				userInfo.setUserInfo(jo.getJsonObject("user").toBean(SystemUserValueObject.class));
				// custno is taken from the caller's map, not from the response.
				userInfo.setCustno((String) loginInfo.get("custno"));
				userInfo.setCustName(jo.getString("custName"));
				userInfo.addI18ns(jo.getJsonObject("i18ns").toBean(HashMap.class));
				userInfo.setMemberPointRate(jo.getInt("memberPointRate"));
				userInfo.setAllowSalesDebt(jo.getBoolean("allowSalesDebt"));
				StaticItemsInfo.getInstance().setItems(jo.getJsonObject("staticItems").toBean(HashMap.class));
				CategorysInfo.getInstance().setTopCategory(
						jo.getJsonObject("topCategory").toBean(CategoryValueObjectForAndroid.class));
				// The message goes out only after every holder is filled, so its receiver can read
				// them.
				loginSuccessHandler.sendEmptyMessage(0);
			}

			@Override
			public void onFault(RequestInfo requestInfo, RuntimeException e) {
				// Every login fault clears the stored auto-login flag, a network error included,
				// before the superclass handles the fault.
				SettingInfo.getInstance().putBoolean(context, SettingInfo.AUTO_LOGIN, false);
				super.onFault(requestInfo, e);
				loginHandler.sendEmptyMessage(0);
			}
		});
	}
}
