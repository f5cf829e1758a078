/*
 * Supplies only the path for asking the server for a new order number, built on the add action's
 * name.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.FindNewDocodeOperator;

/**
 * 客户订单查询新单号
 * 
 */
public class CustomerOrderFindNewDocode implements FindNewDocodeOperator {

	@Override
	public String getUrl() {
		return "customerOrderAdd!findNewDocode.action";
	}

}
