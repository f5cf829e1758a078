package com.privito.dbAppNZ4Android.service.moduleService.operator;

/**
 * 强制审核操作
 * 
 */
public interface ForcePassOperator extends UrlOperator {

}
