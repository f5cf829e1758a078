/*
 * Builds the customer sale module by registering its operators in the constructor, one per
 * OperatorEnum key, so an instance is fully populated as soon as it is created. Each operator
 * supplies a server action path. Add, edit and view also name CustomerSaleActivity. Print fetches
 * the document through a customerSale view operator looked up from ModuleFactory before printing
 * it.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleAdd;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleDelete;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleEdit;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSalePrint;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleRed;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleValid;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale.operator.CustomerSaleView;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;

/**
 * 客户销售模块
 * 
 */
public class CustomerSaleModule extends AbstractModule {

	/**
	 * Seven keys are registered here; findNewDocode and forcePass, which the advance receipt and
	 * receipt modules register, are absent.
	 */
	public CustomerSaleModule() {
		this.addOperator(OperatorEnum.add, new CustomerSaleAdd());
		this.addOperator(OperatorEnum.edit, new CustomerSaleEdit());
		this.addOperator(OperatorEnum.view, new CustomerSaleView());
		this.addOperator(OperatorEnum.valid, new CustomerSaleValid());
		this.addOperator(OperatorEnum.delete, new CustomerSaleDelete());
		this.addOperator(OperatorEnum.red, new CustomerSaleRed());
		this.addOperator(OperatorEnum.print, new CustomerSalePrint());
	}

}
