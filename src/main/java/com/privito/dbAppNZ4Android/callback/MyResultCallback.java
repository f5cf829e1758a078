/*
 * Base request callback that hides the shared WaitDialog on both completion and failure. On
 * completion it then defers to DefaultResultCallback; on failure it logs the exception and shows
 * its message through the application context.
 */
package com.privito.dbAppNZ4Android.callback;

import com.privito.dbAppNZ4Android.MyApplication;
import com.privito.dbAppNZ4Android.activity.WaitDialog;
import com.privito.dbAppNZ4Android.log.MyLog;
import com.privito.dbAppNZ4Android.service.ToastRequestErrorInfoService;
import com.privito.dbAppRequest2.request.callback.DefaultResultCallback;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

/**
 * 请求完成后隐藏等待框,失败时显示服务器的信息
 */
public class MyResultCallback extends DefaultResultCallback {

	@Override
	public void onComplete(RequestInfo requestInfo, TransportResult result) {
		// Hidden before super.onComplete runs any further handling.
		WaitDialog.getInstance().hide();
		super.onComplete(requestInfo, result);
	}

	@Override
	public void onFault(RequestInfo requestInfo, RuntimeException e) {
		WaitDialog.getInstance().hide();
		MyLog.e("FaultError", e.getMessage(), e);
		// Uses the application context so the toast still shows if the requesting activity has
		// already finished.
		ToastRequestErrorInfoService.showErrorMessage(MyApplication.getInstance(), e.getMessage());
	}
}
