/*
 * Supplies the fixed server action path for validating (审核) customer return documents; getUrl is
 * its only member.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.ValidOperator;

/**
 * 客户退货审核
 * 
 */
public class CustomerReturnValid implements ValidOperator {

	@Override
	public String getUrl() {
		return "customerReturnValid.action";
	}

}
