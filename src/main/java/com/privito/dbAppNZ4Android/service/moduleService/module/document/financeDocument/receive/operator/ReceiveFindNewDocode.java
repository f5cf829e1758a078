/*
 * Supplies the action path for fetching a new receipt document code: the add action followed by
 * !findNewDocode.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.FindNewDocodeOperator;

/**
 * 收款取新单号
 * 
 */
public class ReceiveFindNewDocode implements FindNewDocodeOperator {

	@Override
	public String getUrl() {
		return "receiveAdd!findNewDocode.action";
	}

}
