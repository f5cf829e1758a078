/*
 * Supplies the request path for copying a supply document; it opens no screen of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.CopyOperator;

/**
 * 要货申请复制
 * 
 */
public class InnerSupplyCopy implements CopyOperator {

	@Override
	public String getUrl() {
		return "innerSupplyCopy.action";
	}
	
}
