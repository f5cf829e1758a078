package com.privito.dbAppNZ4Android.service.moduleService.operator;

/**
 * 删除操作
 * 
 */
public interface DeleteOperator extends UrlOperator {

}
