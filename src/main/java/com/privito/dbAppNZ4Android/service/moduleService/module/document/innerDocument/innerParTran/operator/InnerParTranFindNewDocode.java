/*
 * Supplies the request path used to get a new document code for same-price transfers.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerParTran.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.FindNewDocodeOperator;

/**
 * 同价调拨查询新单号
 * 
 */
public class InnerParTranFindNewDocode implements FindNewDocodeOperator {

	@Override
	public String getUrl() {
		// This path uses the add action name with a findNewDocode suffix, not an action of its
		// own.
		return "innerParTranAdd!findNewDocode.action";
	}
	
}
