package com.privito.dbAppNZ4Android.service.moduleService.operator;

/**
 * 查询新单号操作
 * 
 */
public interface FindNewDocodeOperator extends UrlOperator {

}
