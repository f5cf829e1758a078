/*
 * Supplies the forced-over request path for supply documents, typed as an OverOperator.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.OverOperator;

/**
 * 要货申请终止
 * 
 */
public class InnerSupplyForceOver implements OverOperator {

	@Override
	public String getUrl() {
		return "innerSupplyForceOver.action";
	}
	
}
