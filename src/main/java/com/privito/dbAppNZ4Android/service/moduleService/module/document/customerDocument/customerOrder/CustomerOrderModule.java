/*
 * Customer order module: its constructor maps eight operator kinds to customer order operator
 * classes. Each operator supplies a server action path, and the screen-backed ones also name an
 * activity. Lookups go through AbstractModule, so kinds not registered here, such as delete and
 * red, throw NotSupportException unless added later through addOperator.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator.CustomerOrderAdd;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator.CustomerOrderEdit;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator.CustomerOrderFindNewDocode;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator.CustomerOrderForceOver;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator.CustomerOrderForcePass;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator.CustomerOrderPrint;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator.CustomerOrderValid;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder.operator.CustomerOrderView;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;

/**
 * 客户订单模块
 * 
 */
public class CustomerOrderModule extends AbstractModule {

	/**
	 * One instance of each operator is created per module and returned by every lookup on it;
	 * registering another instance under the same enum value replaces it.
	 */
	public CustomerOrderModule() {
		this.addOperator(OperatorEnum.add, new CustomerOrderAdd());
		this.addOperator(OperatorEnum.edit, new CustomerOrderEdit());
		this.addOperator(OperatorEnum.view, new CustomerOrderView());
		this.addOperator(OperatorEnum.print, new CustomerOrderPrint());
		this.addOperator(OperatorEnum.valid, new CustomerOrderValid());
		// The new-number and force-approve operators build their paths from the add action's name
		// plus a suffix after '!'.
		this.addOperator(OperatorEnum.findNewDocode, new CustomerOrderFindNewDocode());
		this.addOperator(OperatorEnum.forcePass, new CustomerOrderForcePass());
		this.addOperator(OperatorEnum.forceOver, new CustomerOrderForceOver());
	}

}
