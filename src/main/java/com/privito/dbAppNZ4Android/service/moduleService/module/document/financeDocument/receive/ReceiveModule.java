/*
 * Builds the receipt (收款) module by registering nine operators in its constructor, one per
 * OperatorEnum key. Add, edit and view pair an action path with ReceiveActivity. findNewDocode and
 * forcePass target the add action's path with a ! suffix. Print fetches the document through a
 * receive view operator looked up from ModuleFactory, then prints it over Bluetooth. Together
 * these keys cover every key the customer sale and advance receipt modules use.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator.ReceiveAdd;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator.ReceiveEdit;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator.ReceiveView;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator.ReceiveValid;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator.ReceiveDelete;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator.ReceiveRed;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator.ReceiveFindNewDocode;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator.ReceiveForcePass;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.receive.operator.ReceivePrint;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;

/**
 * 收款模块
 * 
 */
public class ReceiveModule extends AbstractModule {

	public ReceiveModule() {
		this.addOperator(OperatorEnum.add, new ReceiveAdd());
		this.addOperator(OperatorEnum.edit, new ReceiveEdit());
		this.addOperator(OperatorEnum.view, new ReceiveView());
		this.addOperator(OperatorEnum.valid, new ReceiveValid());
		this.addOperator(OperatorEnum.delete, new ReceiveDelete());
		this.addOperator(OperatorEnum.red, new ReceiveRed());
		this.addOperator(OperatorEnum.findNewDocode, new ReceiveFindNewDocode());
		this.addOperator(OperatorEnum.forcePass, new ReceiveForcePass());
		// ReceivePrint requests its data through the receive view operator, not through its own
		// receivePrint path.
		this.addOperator(OperatorEnum.print, new ReceivePrint());
	}

}
