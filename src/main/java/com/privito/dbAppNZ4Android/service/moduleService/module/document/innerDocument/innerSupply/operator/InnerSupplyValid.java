/*
 * Supplies the request path for validating a supply document; it opens no screen of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ValidOperator;

/**
 * 要货申请审核
 * 
 */
public class InnerSupplyValid implements ValidOperator {

	@Override
	public String getUrl() {
		return "innerSupplyValid.action";
	}
	
}
