package com.privito.dbAppRequest2.request.util;

import com.privito.dbAppRequest2.request.requestInfo.RequestControlInfo;

public class RequestControlInfoUtil {

	/**
	 * 默认的请求控制信息
	 */
	public static RequestControlInfo defaultControlInfo() {
		return new RequestControlInfo();
	}
}
