package com.privito.dbAppRequest2.request.requestInfo;

import java.io.Serializable;

/**
 * 请求控制信息:连接与读取超时(毫秒)
 */
public class RequestControlInfo implements Serializable {
	private int connectTimeout = 15000;
	private int readTimeout = 60000;

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
}
