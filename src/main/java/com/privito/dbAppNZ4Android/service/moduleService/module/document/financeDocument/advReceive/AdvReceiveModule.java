/*
 * Builds the advance receipt module by registering eight operators in its constructor, one per
 * OperatorEnum key. Add, edit and view pair an action path with AdvReceiveActivity. Valid, delete
 * and red carry only a path. findNewDocode and forcePass both point at the add action's path with
 * a ! suffix. Unlike the customer sale and receipt modules, this module registers no print
 * operator.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator.AdvReceiveAdd;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator.AdvReceiveEdit;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator.AdvReceiveView;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator.AdvReceiveValid;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator.AdvReceiveDelete;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator.AdvReceiveRed;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator.AdvReceiveFindNewDocode;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceive.operator.AdvReceiveForcePass;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;

/**
 * 预收款模块
 * 
 */
public class AdvReceiveModule extends AbstractModule {

	public AdvReceiveModule() {
		this.addOperator(OperatorEnum.add, new AdvReceiveAdd());
		this.addOperator(OperatorEnum.edit, new AdvReceiveEdit());
		this.addOperator(OperatorEnum.view, new AdvReceiveView());
		this.addOperator(OperatorEnum.valid, new AdvReceiveValid());
		this.addOperator(OperatorEnum.delete, new AdvReceiveDelete());
		this.addOperator(OperatorEnum.red, new AdvReceiveRed());
		// These last two keys are absent from the customer sale module, and both target
		// advReceiveAdd with a method suffix.
		this.addOperator(OperatorEnum.findNewDocode, new AdvReceiveFindNewDocode());
		this.addOperator(OperatorEnum.forcePass, new AdvReceiveForcePass());
	}

}
