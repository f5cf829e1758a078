package com.privito.dbAppNZ4Android.service.moduleService.operator;

/**
 * 完结操作
 * 
 */
public interface OverOperator extends UrlOperator {

}
