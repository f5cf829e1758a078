/*
 * Customer return module: the constructor registers nine operators, each naming its server action:
 * add, edit, view, approval, delete, red reversal, new-number lookup, force approval and printing.
 * Lookups run through AbstractModule, so an unregistered kind such as forceOver throws
 * NotSupportException unless addOperator is called later.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator.CustomerReturnAdd;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator.CustomerReturnEdit;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator.CustomerReturnView;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator.CustomerReturnValid;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator.CustomerReturnDelete;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator.CustomerReturnRed;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator.CustomerReturnFindNewDocode;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator.CustomerReturnForcePass;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerReturn.operator.CustomerReturnPrint;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;

/**
 * 客户退货模块
 * 
 */
public class CustomerReturnModule extends AbstractModule {

	/**
	 * Registration order does not affect lookups because the EnumMap is keyed by enum value; a
	 * second operator for the same value would replace the first.
	 */
	public CustomerReturnModule() {
		this.addOperator(OperatorEnum.add, new CustomerReturnAdd());
		this.addOperator(OperatorEnum.edit, new CustomerReturnEdit());
		this.addOperator(OperatorEnum.view, new CustomerReturnView());
		this.addOperator(OperatorEnum.valid, new CustomerReturnValid());
		// Delete and red are registered for returns but not for orders, and hasOperator lets a
		// caller check for them before offering the action.
		this.addOperator(OperatorEnum.delete, new CustomerReturnDelete());
		this.addOperator(OperatorEnum.red, new CustomerReturnRed());
		this.addOperator(OperatorEnum.findNewDocode, new CustomerReturnFindNewDocode());
		this.addOperator(OperatorEnum.forcePass, new CustomerReturnForcePass());
		this.addOperator(OperatorEnum.print, new CustomerReturnPrint());
	}

}
