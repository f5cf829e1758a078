package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ValidOperator;

/**
 * 客户订单审核
 * 
 */
public class CustomerOrderValid implements ValidOperator {

	@Override
	public String getUrl() {
		// Separate from forcePass, which is registered under its own operator kind.
		return "customerOrderValid.action";
	}

}
