/*
 * Supplies the action path for forcing a receipt through: the add action's path with a !forcePass
 * suffix.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ForcePassOperator;

/**
 * 收款强制通过
 * 
 */
public class ReceiveForcePass implements ForcePassOperator {

	@Override
	public String getUrl() {
		return "receiveAdd!forcePass.action";
	}

}
