/*
 * Supplies the URL for fetching a new document code, which calls the findNewDocode method on the
 * customer conversion add action.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.FindNewDocodeOperator;

/**
 * 客户转换查询新单号
 * 
 */
public class CustomerConversionFindNewDocode implements FindNewDocodeOperator {

	@Override
	public String getUrl() {
		return "customerConversionAdd!findNewDocode.action";
	}
	
}
