package com.privito.dbAppRequest4Android.client.analysis;

import com.privito.dbAppRequest2.request.analysis.RequestResultAnalysis;

/**
 * 主服务器(版本更新、客户地址查询)返回结果的解析,格式与业务服务器相同
 */
public class SoftwareUpdateAnalysis extends RequestResultAnalysis {
}
