/*
 * Supplies the request path for forcing a supply document through, with no screen attached.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ForcePassOperator;

/**
 * 要货申请强制审核
 * 
 */
public class InnerSupplyForcePass implements ForcePassOperator {

	@Override
	public String getUrl() {
		// This path is built on the innerSupplyAdd action name, like findNewDocode.
		return "innerSupplyAdd!forcePass.action";
	}
	
}
