/*
 * Supplies the action path for forcing an advance receipt through; it is the add action's path
 * with a !forcePass suffix.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ForcePassOperator;

/**
 * 预收款强制通过
 * 
 */
public class AdvReceiveForcePass implements ForcePassOperator {

	@Override
	public String getUrl() {
		return "advReceiveAdd!forcePass.action";
	}

}
