/*
 * Supplies the request path for forcing a return application through, with no screen attached.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ForcePassOperator;

/**
 * 退货申请强制审核
 * 
 */
public class InnerReturnApplyForcePass implements ForcePassOperator {

	@Override
	public String getUrl() {
		// This path is built on the innerReturnApplyAdd action name, like findNewDocode.
		return "innerReturnApplyAdd!forcePass.action";
	}
	
}
