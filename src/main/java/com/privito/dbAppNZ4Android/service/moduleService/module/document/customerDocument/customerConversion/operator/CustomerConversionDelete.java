/*
 * Supplies the server action URL that the delete operator uses to remove a customer conversion
 * document.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.DeleteOperator;

/**
 * 客户转换删除
 * 
 */
public class CustomerConversionDelete implements DeleteOperator {

	@Override
	public String getUrl() {
		return "customerConversionDelete.action";
	}
	
}
