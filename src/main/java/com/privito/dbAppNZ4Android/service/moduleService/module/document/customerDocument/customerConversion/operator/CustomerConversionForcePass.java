/*
 * Supplies the URL for forced approval of a customer conversion document, which calls a forcePass
 * method on the add action.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ForcePassOperator;

/**
 * 客户转换强制审核
 * 
 */
public class CustomerConversionForcePass implements ForcePassOperator {

	@Override
	public String getUrl() {
		return "customerConversionAdd!forcePass.action";
	}
	
}
