/*
 * Supplies the server action URL that the valid operator uses to approve a customer conversion
 * document.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ValidOperator;

/**
 * 客户转换审核
 * 
 */
public class CustomerConversionValid implements ValidOperator {

	@Override
	public String getUrl() {
		return "customerConversionValid.action";
	}
	
}
