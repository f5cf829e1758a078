/*
 * Gives the path for fetching a new customer return number, formed from the add action's name with
 * a '!' suffix.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.FindNewDocodeOperator;

/**
 * 客户退货取新单号
 * 
 */
public class CustomerReturnFindNewDocode implements FindNewDocodeOperator {

	@Override
	public String getUrl() {
		return "customerReturnAdd!findNewDocode.action";
	}

}
