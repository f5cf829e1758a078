/*
 * Supplies the request path for forcing a same-price transfer through, with no screen attached.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerParTran.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ForcePassOperator;

/**
 * 同价调拨强制审核
 * 
 */
public class InnerParTranForcePass implements ForcePassOperator {

	@Override
	public String getUrl() {
		// Like findNewDocode, this path is built on the innerParTranAdd action name.
		return "innerParTranAdd!forcePass.action";
	}
	
}
