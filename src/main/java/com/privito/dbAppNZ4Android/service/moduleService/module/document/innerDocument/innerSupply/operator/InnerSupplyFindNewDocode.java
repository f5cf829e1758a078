/*
 * Supplies the request path that fetches a new document code for supply documents.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.FindNewDocodeOperator;

/**
 * 要货申请查询新单号
 * 
 */
public class InnerSupplyFindNewDocode implements FindNewDocodeOperator {

	@Override
	public String getUrl() {
		// The path is built on the add action name with a findNewDocode suffix.
		return "innerSupplyAdd!findNewDocode.action";
	}
	
}
