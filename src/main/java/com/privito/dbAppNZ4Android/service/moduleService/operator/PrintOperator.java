package com.privito.dbAppNZ4Android.service.moduleService.operator;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * 打印操作
 * 
 */
public interface PrintOperator extends UrlOperator {

	/**
	 * 打印
	 * 
	 * @param context
	 * @param params
	 *            查询单据的参数(docode)
	 * @param overHandler
	 *            打印完成后的回调,可为null
	 */
	@SuppressWarnings("rawtypes")
	public void print(Context context, Map params, Handler overHandler);

}
