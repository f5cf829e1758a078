package com.privito.dbAppNZ4Android.service.moduleService.operator;

/**
 * 模块操作类型
 * 
 */
public enum OperatorEnum {
	/** 新增 */
	add,
	/** 复制 */
	copy,
	/** 删除 */
	delete,
	/** 修改 */
	edit,
	/** 打印 */
	print,
	/** 红冲 */
	red,
	/** 审核 */
	valid,
	/** 查看 */
	view,
	/** 查询新单号 */
	findNewDocode,
	/** 强制审核 */
	forcePass,
	/** 完结 */
	over,
	/** 强制完结 */
	forceOver
}
