/*
 * Groups the customer conversion document operators into one module. The constructor pairs each
 * OperatorEnum key with an operator object. That object supplies the server action URL and, for
 * add, edit and view, the activity to open. CustomerConversionPrint reads this table back through
 * ModuleFactory under the key "customerConversion" with OperatorEnum.view, so the view entry must
 * stay in place for printing to work.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator.CustomerConversionAdd;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator.CustomerConversionCopy;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator.CustomerConversionDelete;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator.CustomerConversionEdit;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator.CustomerConversionFindNewDocode;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator.CustomerConversionForcePass;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator.CustomerConversionPrint;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator.CustomerConversionRed;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator.CustomerConversionValid;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerConversion.operator.CustomerConversionView;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;

/**
 * 客户转换模块
 * 
 */
public class CustomerConversionModule extends AbstractModule {

	/**
	 * Ten pairings are made when the module is constructed, and each key gets a newly created
	 * operator object.
	 */
	public CustomerConversionModule() {
		this.addOperator(OperatorEnum.add, new CustomerConversionAdd());
		this.addOperator(OperatorEnum.copy, new CustomerConversionCopy());
		this.addOperator(OperatorEnum.delete, new CustomerConversionDelete());
		this.addOperator(OperatorEnum.edit, new CustomerConversionEdit());
		this.addOperator(OperatorEnum.print, new CustomerConversionPrint());
		this.addOperator(OperatorEnum.red, new CustomerConversionRed());
		this.addOperator(OperatorEnum.valid, new CustomerConversionValid());
		this.addOperator(OperatorEnum.view, new CustomerConversionView());
		// Finding a new document code and forced approval use operators whose URLs call the named
		// methods findNewDocode and forcePass on the add action, not separate actions of their
		// own.
		this.addOperator(OperatorEnum.findNewDocode,
				new CustomerConversionFindNewDocode());
		this.addOperator(OperatorEnum.forcePass,
				new CustomerConversionForcePass());
	}

}
