/*
 * Supplies the request path for validating a same-price transfer document, with no screen
 * attached.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerParTran.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ValidOperator;

/**
 * 同价调拨审核
 * 
 */
public class InnerParTranValid implements ValidOperator {

	@Override
	public String getUrl() {
		return "innerParTranValid.action";
	}
	
}
