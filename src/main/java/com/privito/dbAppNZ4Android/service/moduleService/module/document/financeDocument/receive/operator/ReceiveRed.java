/*
 * Supplies only a request path for the red operation on receive documents; it has no screen of its
 * own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.RedOperator;

/**
 * 收款红冲
 * 
 */
public class ReceiveRed implements RedOperator {

	@Override
	public String getUrl() {
		return "receiveRed.action";
	}

}
