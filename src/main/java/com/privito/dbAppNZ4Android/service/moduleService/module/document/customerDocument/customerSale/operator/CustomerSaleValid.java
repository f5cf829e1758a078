/*
 * Supplies the fixed server action path for validating (审核) customer sale documents; getUrl is its
 * only member.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ValidOperator;

/**
 * 客户销售审核
 * 
 */
public class CustomerSaleValid implements ValidOperator {

	@Override
	public String getUrl() {
		return "customerSaleValid.action";
	}

}
