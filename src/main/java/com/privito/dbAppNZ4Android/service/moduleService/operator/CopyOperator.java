package com.privito.dbAppNZ4Android.service.moduleService.operator;

/**
 * 复制操作
 * 
 */
public interface CopyOperator extends UrlOperator {

}
