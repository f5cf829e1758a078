/*
 * Supplies the request path for validating a return-apply document; it opens no screen of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ValidOperator;

/**
 * 退货申请审核
 * 
 */
public class InnerReturnApplyValid implements ValidOperator {

	@Override
	public String getUrl() {
		return "innerReturnApplyValid.action";
	}
	
}
