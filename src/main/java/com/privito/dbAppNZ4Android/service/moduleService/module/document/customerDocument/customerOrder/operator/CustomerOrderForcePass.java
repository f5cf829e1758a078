/*
 * Returns the path for force-approving a customer order, addressed as a '!' suffix on the add
 * action.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ForcePassOperator;

/**
 * 客户订单强制审核
 * 
 */
public class CustomerOrderForcePass implements ForcePassOperator {

	@Override
	public String getUrl() {
		return "customerOrderAdd!forcePass.action";
	}

}
