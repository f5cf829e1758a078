/*
 * Supplies the forced-over request path for return applications, typed as an OverOperator and
 * registered under forceOver.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.OverOperator;

/**
 * 退货申请终止
 * 
 */
public class InnerReturnApplyForceOver implements OverOperator {

	@Override
	public String getUrl() {
		return "innerReturnApplyForceOver.action";
	}
	
}
