package com.privito.dbAppNZ4Android.service.moduleService.operator;

/**
 * 审核操作
 * 
 */
public interface ValidOperator extends UrlOperator {

}
