package com.privito.dbAppNZ4Android.service.moduleService.operator;

/**
 * 红冲操作
 * 
 */
public interface RedOperator extends UrlOperator {

}
