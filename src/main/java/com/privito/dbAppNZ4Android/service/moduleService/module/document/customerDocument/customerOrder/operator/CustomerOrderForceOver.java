/*
 * Its only member returns the server action path for force-finishing a customer order.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.OverOperator;

/**
 * 客户订单强制完结(终止)
 * 
 */
public class CustomerOrderForceOver implements OverOperator {

	@Override
	public String getUrl() {
		return "customerOrderForceOver.action";
	}

}
