/*
 * Supplies the fixed server action path for the red (红冲) operation on customer return documents;
 * getUrl is its only member.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.RedOperator;

/**
 * 客户退货红冲
 * 
 */
public class CustomerReturnRed implements RedOperator {

	@Override
	public String getUrl() {
		return "customerReturnRed.action";
	}

}
