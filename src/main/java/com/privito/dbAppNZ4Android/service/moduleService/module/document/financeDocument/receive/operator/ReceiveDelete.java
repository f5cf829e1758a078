/*
 * Supplies the fixed server action path for deleting receipt documents; getUrl is its only member.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.DeleteOperator;

/**
 * 收款删除
 * 
 */
public class ReceiveDelete implements DeleteOperator {

	@Override
	public String getUrl() {
		return "receiveDelete.action";
	}

}
