/*
 * One request in a batch: its URL, its parameters, whether it is sent, and the result
 * BatchRequestUtil stores when it completes.
 */
package com.privito.dbAppNZ4Android.util.batchRequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 批量请求中的一条请求:地址、参数、是否发送、结果
 */
public class BatchRequestRecord {
	private String url;
	/**
	 * getParams returns this same map, so changes the caller makes to it go into the request.
	 */
	private Map<String, Object> params = new HashMap<String, Object>();
	private boolean requestEnable = true;
	private BatchRequestResult result;

	public void addParam(String name, Object value) {
		params.put(name, value);
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isRequestEnable() {
		return requestEnable;
	}

	/**
	 * 不发送的请求须设置结果
	 */
	public void setRequestEnable(boolean requestEnable) {
		// finish counts a null result as a failure and shows it as unhandled, so a skipped record
		// needs its result set beforehand.
		this.requestEnable = requestEnable;
	}

	public BatchRequestResult getResult() {
		return result;
	}

	public void setResult(BatchRequestResult result) {
		this.result = result;
	}
}
