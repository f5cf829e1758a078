/*
 * Supplies the server action URL that the copy operator uses to duplicate a customer conversion
 * document.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.CopyOperator;

/**
 * 客户转换复制
 * 
 */
public class CustomerConversionCopy implements CopyOperator {

	@Override
	public String getUrl() {
		return "customerConversionCopy.action";
	}

}
