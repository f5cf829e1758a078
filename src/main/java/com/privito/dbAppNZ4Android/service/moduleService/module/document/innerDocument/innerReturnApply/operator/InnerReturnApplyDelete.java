/*
 * Supplies the request path for deleting a return-apply document; it opens no screen of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.DeleteOperator;

/**
 * 退货申请删除
 * 
 */
public class InnerReturnApplyDelete implements DeleteOperator {

	@Override
	public String getUrl() {
		return "innerReturnApplyDelete.action";
	}
	
}
