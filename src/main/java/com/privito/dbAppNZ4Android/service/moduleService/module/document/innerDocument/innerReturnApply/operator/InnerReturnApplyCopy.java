/*
 * Supplies the request path for copying a return-apply document; no screen is attached.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.CopyOperator;

/**
 * 退货申请复制
 * 
 */
public class InnerReturnApplyCopy implements CopyOperator {

	@Override
	public String getUrl() {
		return "innerReturnApplyCopy.action";
	}
	
}
