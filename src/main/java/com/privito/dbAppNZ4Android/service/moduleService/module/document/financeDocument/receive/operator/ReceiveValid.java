/*
 * Supplies only a request path for the valid operation on receive documents; it has no screen of
 * its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ValidOperator;

/**
 * 收款审核
 * 
 */
public class ReceiveValid implements ValidOperator {

	@Override
	public String getUrl() {
		return "receiveValid.action";
	}

}
