/*
 * Supplies the fixed server action path for the red (红冲) operation on customer sale documents;
 * getUrl is its only member.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.RedOperator;

/**
 * 客户销售红冲
 * 
 */
public class CustomerSaleRed implements RedOperator {

	@Override
	public String getUrl() {
		return "customerSaleRed.action";
	}

}
