/*
 * Fills the inner return-apply module with its operators when it is constructed, each stored
 * through AbstractModule.addOperator under an OperatorEnum key. Nine of the twelve operation types
 * are registered here: print, red and over are not. Add, edit and view are screen-opening
 * operators that share InnerReturnApplyActivity. The other six supply only request paths.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator.InnerReturnApplyAdd;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator.InnerReturnApplyCopy;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator.InnerReturnApplyDelete;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator.InnerReturnApplyEdit;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator.InnerReturnApplyFindNewDocode;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator.InnerReturnApplyForceOver;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator.InnerReturnApplyForcePass;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator.InnerReturnApplyValid;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply.operator.InnerReturnApplyView;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;

/**
 * 内部退货申请模块
 * 
 */
public class InnerReturnApplyModule extends AbstractModule {

	public InnerReturnApplyModule() {
		this.addOperator(OperatorEnum.add, new InnerReturnApplyAdd());
		this.addOperator(OperatorEnum.edit, new InnerReturnApplyEdit());
		this.addOperator(OperatorEnum.view, new InnerReturnApplyView());
		this.addOperator(OperatorEnum.valid, new InnerReturnApplyValid());
		this.addOperator(OperatorEnum.delete, new InnerReturnApplyDelete());
		this.addOperator(OperatorEnum.copy, new InnerReturnApplyCopy());
		// The forceOver key holds an OverOperator, the same interface InnerSendModule registers
		// under over. Here it is stored only under forceOver.
		this.addOperator(OperatorEnum.forceOver, new InnerReturnApplyForceOver());
		// The findNewDocode and forcePass paths both start with the innerReturnApplyAdd action
		// name.
		this.addOperator(OperatorEnum.findNewDocode, new InnerReturnApplyFindNewDocode());
		this.addOperator(OperatorEnum.forcePass, new InnerReturnApplyForcePass());
	}

}
