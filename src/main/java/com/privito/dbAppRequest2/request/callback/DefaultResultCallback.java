package com.privito.dbAppRequest2.request.callback;

import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

import java.io.InputStream;

/**
 * 默认回调:下载请求交给onInputStreamComplete,其余请求解析后交给onSuccessComplete,解析失败交给onFault
 */
public class DefaultResultCallback implements ResultCallback {

	@Override
	public void onComplete(RequestInfo requestInfo, TransportResult result) {
		if (requestInfo.isStream()) {
			onInputStreamComplete(requestInfo, result, result.getInputStream());
			return;
		}
		Object resultObject;
		try {
			resultObject = requestInfo.analysis(result);
		} catch (RuntimeException e) {
			onFault(requestInfo, e);
			return;
		}
		onSuccessComplete(requestInfo, result, resultObject);
	}

	protected void onSuccessComplete(RequestInfo requestInfo, TransportResult result, Object resultObject) {
	}

	protected void onInputStreamComplete(RequestInfo requestInfo, TransportResult result, InputStream ins) {
	}

	@Override
	public void onFault(RequestInfo requestInfo, RuntimeException e) {
	}
}
