package com.privito.dbAppRequest2.request.callback;

import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;

/**
 * 请求结果回调
 */
public interface ResultCallback {

	/**
	 * 传输完成
	 */
	void onComplete(RequestInfo requestInfo, TransportResult result);

	/**
	 * 传输或解析失败
	 */
	void onFault(RequestInfo requestInfo, RuntimeException e);
}
