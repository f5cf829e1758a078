/*
 * Supplies the action path for fetching a new document code for advance receipts; the path names
 * the add action followed by !findNewDocode.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.FindNewDocodeOperator;

/**
 * 预收款取新单号
 * 
 */
public class AdvReceiveFindNewDocode implements FindNewDocodeOperator {

	@Override
	public String getUrl() {
		return "advReceiveAdd!findNewDocode.action";
	}

}
