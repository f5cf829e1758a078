/*
 * Supplies the server action URL that the red operator uses to reverse a customer conversion
 * document.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.RedOperator;

/**
 * 客户转换红冲
 * 
 */
public class CustomerConversionRed implements RedOperator {

	@Override
	public String getUrl() {
		return "customerConversionRed.action";
	}
	
}
