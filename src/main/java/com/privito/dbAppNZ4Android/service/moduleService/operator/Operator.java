package com.privito.dbAppNZ4Android.service.moduleService.operator;

/**
 * 模块操作(标记接口)
 * 
 */
public interface Operator {

}
