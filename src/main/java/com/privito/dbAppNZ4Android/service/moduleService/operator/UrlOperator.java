package com.privito.dbAppNZ4Android.service.moduleService.operator;

/**
 * 带请求地址的操作
 * 
 */
public interface UrlOperator extends Operator {

	/**
	 * 获取操作的请求地址
	 * 
	 * @return
	 */
	public String getUrl();

}
