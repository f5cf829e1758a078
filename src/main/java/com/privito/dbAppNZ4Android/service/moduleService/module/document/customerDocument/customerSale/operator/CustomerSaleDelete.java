/*
 * Supplies the fixed server action path for deleting customer sale documents; getUrl is its only
 * member.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.DeleteOperator;

/**
 * 客户销售删除
 * 
 */
public class CustomerSaleDelete implements DeleteOperator {

	@Override
	public String getUrl() {
		return "customerSaleDelete.action";
	}

}
