/*
 * Supplies the fixed server action path for deleting advance receipt documents; getUrl is its only
 * member.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.DeleteOperator;

/**
 * 预收款删除
 * 
 */
public class AdvReceiveDelete implements DeleteOperator {

	@Override
	public String getUrl() {
		return "advReceiveDelete.action";
	}

}
