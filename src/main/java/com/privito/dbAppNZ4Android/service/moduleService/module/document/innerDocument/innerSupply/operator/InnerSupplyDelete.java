/*
 * Supplies the request path for deleting a supply document; it opens no screen of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.DeleteOperator;

/**
 * 要货申请删除
 * 
 */
public class InnerSupplyDelete implements DeleteOperator {

	@Override
	public String getUrl() {
		return "innerSupplyDelete.action";
	}
	
}
