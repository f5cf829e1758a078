package com.privito.dbAppRequest2.request.analysis;

import com.privito.dbAppRequest2.request.requestInfo.RequestInfo;
import com.privito.dbAppRequest2.request.transport.TransportResult;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

/**
 * 业务服务器返回结果的解析:{"success":true,"result":...} 返回result,
 * {"success":false,"message":"..."} 以服务器的信息抛出异常
 */
public class RequestResultAnalysis {

	public Object analysis(RequestInfo requestInfo, TransportResult result) {
		Object answer;
		try {
			answer = ClientInstance.getInstance().getJsonBuilder().fromJson(result.getContentString());
		} catch (RuntimeException e) {
			throw new RuntimeException("服务器返回信息无法解析(" + result.getStatusCode() + ")", e);
		}
		if (!(answer instanceof JsonObject)) {
			throw new RuntimeException("服务器返回信息无法解析(" + result.getStatusCode() + ")");
		}
		JsonObject jo = (JsonObject) answer;
		if (!jo.getBoolean("success")) {
			throw new RuntimeException(jo.getString("message"));
		}
		return jo.get("result");
	}
}
