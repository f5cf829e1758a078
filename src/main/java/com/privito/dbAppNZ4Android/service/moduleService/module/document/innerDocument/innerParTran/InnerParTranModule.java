/*
 * Fills the same-price transfer module with its operators when it is constructed, each stored
 * through AbstractModule.addOperator under an OperatorEnum key. Six of the twelve operation types
 * are registered here: copy, delete, print, red, over and forceOver are not. The add, edit and
 * view operators all open InnerParTranActivity, while valid, findNewDocode and forcePass supply
 * only request paths.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerParTran;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerParTran.operator.InnerParTranAdd;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerParTran.operator.InnerParTranEdit;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerParTran.operator.InnerParTranFindNewDocode;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerParTran.operator.InnerParTranForcePass;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerParTran.operator.InnerParTranValid;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerParTran.operator.InnerParTranView;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;

/**
 * 同价调拨模块
 * 
 */
public class InnerParTranModule extends AbstractModule {

	public InnerParTranModule() {
		this.addOperator(OperatorEnum.add, new InnerParTranAdd());
		this.addOperator(OperatorEnum.edit, new InnerParTranEdit());
		this.addOperator(OperatorEnum.view, new InnerParTranView());
		this.addOperator(OperatorEnum.valid, new InnerParTranValid());
		// Both of these paths start with the innerParTranAdd action name rather than an action of
		// their own.
		this.addOperator(OperatorEnum.findNewDocode, new InnerParTranFindNewDocode());
		this.addOperator(OperatorEnum.forcePass, new InnerParTranForcePass());
	}

}
