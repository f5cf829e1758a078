/*
 * Its only member returns the server action path for deleting a customer return.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator;

import com.privito.dbAppNZ4Android.service.moduleService.operator.DeleteOperator;

/**
 * 客户退货删除
 * 
 */
public class CustomerReturnDelete implements DeleteOperator {

	@Override
	public String getUrl() {
		return "customerReturnDelete.action";
	}

}
