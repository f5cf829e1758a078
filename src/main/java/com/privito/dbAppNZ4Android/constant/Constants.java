package com.privito.dbAppNZ4Android.constant;

/**
 * 系统常量
 * 
 */
public class Constants {

	// 开发环境
	public static final Boolean DEBUG = true;
}
