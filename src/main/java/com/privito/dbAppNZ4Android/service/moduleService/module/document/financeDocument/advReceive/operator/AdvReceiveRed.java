/*
 * Supplies the fixed server action path for the red (红冲) operation on advance receipts.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.RedOperator;

/**
 * 预收款红冲
 * 
 */
public class AdvReceiveRed implements RedOperator {

	@Override
	public String getUrl() {
		return "advReceiveRed.action";
	}

}
