/*
 * Handles a message carrying a login map by asking the server for the main URL of this customer
 * number, then logging in against that URL. The request is built from the "dbAppMain" URL group
 * and sent asynchronously with the shared wait dialog showing. On success, the returned "softno"
 * must equal StaticUtil.SOFTNO before the returned "url" and the original login map go to
 * LoginUtil.toLogin with the two stored handlers. On fault, the "autLogin" setting is cleared
 * before the base fault handling runs.
 */
package com.privito.dbAppNZ4Android.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.activity.WaitDialog;
import com.privito.dbAppNZ4Android.callback.MyResultCallback;
import com.privito.dbAppNZ4Android.model.SettingInfo;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppRequest2.request.requestInfo.RequestControlInfo;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest2.request.urlGroup.UrlGroupInstance;
import com.privito.dbAppRequest2.request.util.RequestControlInfoUtil;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.client.analysis.SoftwareUpdateAnalysis;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.util.HashMap;

class FindUrlHandler extends Handler {
	private final Context context;
	/**
	 * Passed through unchanged to LoginUtil.toLogin together with loginSuccessHandler.
	 */
	private final Handler loginHandler;
	private final Handler loginSuccessHandler;
	
	FindUrlHandler(Context context, 
			Handler loginHandler, 
			Handler loginSuccessHandler) {
		super();
		this.context = context;
		this.loginHandler = loginHandler;
		this.loginSuccessHandler = loginSuccessHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		// The message bundle must hold a serializable HashMap under "loginInfo" with a String
		// "custno"; otherwise the trim below throws. It is final so the callback can still read it
		// when it later hands it to the login step.
		final HashMap loginInfo = (HashMap)bundle.getSerializable("loginInfo");
		//创建请求对象
		String findUrlAction = "main!findUrl.action";
		RequestControlInfo controlInfo =  RequestControlInfoUtil.defaultControlInfo();
		RequestInfo requestInfo = UrlGroupInstance.getInstance().findUrlGroup("dbAppMain").createRequest(findUrlAction, controlInfo);
		requestInfo.addParam("custno", ((String)loginInfo.get("custno")).trim());
		
		requestInfo.registerCallback(new MyResultCallback() {
			@Override
			protected void onSuccessComplete(RequestInfo requestInfo,TransportResult result,Object resultObject) {
				JsonObject jo = (JsonObject)resultObject;
				String softno = jo.getString("softno");
				// On a mismatch only an error toast is shown and no login is attempted.
				if(!StaticUtil.SOFTNO.equals(softno)){//软件编号不一致。
					ToastRequestErrorInfoService.showErrorMessage(context,context.getString(R.string.application_login_message_softno_error));
					return;
				}
				//softno 相同.
				String url = jo.getString("url");
				//登录
				LoginUtil.toLogin(loginHandler, context, url, loginInfo, loginSuccessHandler);
			}

			@Override
			public void onFault(RequestInfo requestInfo,RuntimeException e) {
				//查询url失败
				SettingInfo.getInstance().putBoolean(context,"autLogin",false);
				super.onFault(requestInfo,e);
			}
		});
		
		// Registered before the request is sent, so it applies to this request's response.
		requestInfo.registerRequestResultAnalysis(SoftwareUpdateAnalysis.class);
		//提交请求
		WaitDialog.getInstance().show(context);
		ClientInstance.getInstance().sendRequestInfoAsync(requestInfo);
	}
}
