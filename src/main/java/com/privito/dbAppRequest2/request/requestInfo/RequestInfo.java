package com.privito.dbAppRequest2.request.requestInfo;

import com.privito.dbAppRequest2.request.analysis.RequestResultAnalysis;
import com.privito.dbAppRequest2.request.callback.ResultCallback;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest2.request.urlGroup.UrlGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次请求:服务器地址组、动作、参数、回调与结果解析
 */
public class RequestInfo {
	private final UrlGroup urlGroup;
	private final String action;
	private final RequestControlInfo controlInfo;
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();
	private final List<String> headParams = new ArrayList<String>();
	private ResultCallback callback;
	private Class<? extends RequestResultAnalysis> analysisClass = RequestResultAnalysis.class;
	// 下载请求:结果以流的方式交给回调
	private boolean stream;
	// 上传内容
	private byte[] body;
	private TransportResult transportResult;

	public RequestInfo(UrlGroup urlGroup, String action, RequestControlInfo controlInfo) {
		this.urlGroup = urlGroup;
		this.action = action.startsWith("/") ? action.substring(1) : action;
		this.controlInfo = controlInfo == null ? new RequestControlInfo() : controlInfo;
	}

	public String getUrl() {
		String base = urlGroup.getUrl();
		if (base == null) {
			throw new RuntimeException("未设置服务器地址");
		}
		return base.endsWith("/") ? base + action : base + "/" + action;
	}

	public String getAction() {
		return action;
	}

	public RequestControlInfo getControlInfo() {
		return controlInfo;
	}

	public void addParam(String key, Object value) {
		params.put(key, value);
	}

	public void addParams(Map<String, Object> values) {
		params.putAll(values);
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public List<String> getHeadParams() {
		return headParams;
	}

	public void registerCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public ResultCallback getCallback() {
		return callback;
	}

	public void registerRequestResultAnalysis(Class<? extends RequestResultAnalysis> analysisClass) {
		this.analysisClass = analysisClass;
	}

	/**
	 * 以登记的解析类解析传输结果
	 */
	public Object analysis(TransportResult result) {
		try {
			return analysisClass.newInstance().analysis(this, result);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean isStream() {
		return stream;
	}

	public void setStream(boolean stream) {
		this.stream = stream;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	public TransportResult getTransportResult() {
		return transportResult;
	}

	public void setTransportResult(TransportResult transportResult) {
		this.transportResult = transportResult;
	}
}
