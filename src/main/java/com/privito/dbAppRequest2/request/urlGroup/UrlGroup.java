package com.privito.dbAppRequest2.request.urlGroup;

import com.privito.dbAppRequest2.request.requestInfo.RequestControlInfo;
import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;

/**
 * 一组请求共用的服务器地址
 */
public class UrlGroup {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public RequestInfo createRequest(String action, RequestControlInfo controlInfo) {
		return new RequestInfo(this, action, controlInfo);
	}
}
