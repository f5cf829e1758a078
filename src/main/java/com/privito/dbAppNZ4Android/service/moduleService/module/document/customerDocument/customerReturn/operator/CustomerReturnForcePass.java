/*
 * Returns the path for force-approving a customer return, addressed as a suffix on the add action.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ForcePassOperator;

/**
 * 客户退货强制通过
 * 
 */
public class CustomerReturnForcePass implements ForcePassOperator {

	@Override
	public String getUrl() {
		return "customerReturnAdd!forcePass.action";
	}

}
