/*
 * Fills the inner supply module with its operators when it is constructed, each stored through
 * AbstractModule.addOperator under an OperatorEnum key. Nine of the twelve operation types are
 * registered here, and print, red and over are left out. Add, edit and view share
 * InnerSupplyActivity. Copy, delete, valid, forceOver, findNewDocode and forcePass supply only
 * request paths.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator.InnerSupplyAdd;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator.InnerSupplyCopy;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator.InnerSupplyDelete;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator.InnerSupplyEdit;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator.InnerSupplyFindNewDocode;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator.InnerSupplyForceOver;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator.InnerSupplyForcePass;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator.InnerSupplyValid;
import com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerSupply.operator.InnerSupplyView;
import com.privito.dbAppNZ4Android.service.moduleService.operator.OperatorEnum;

/**
 * 内部要货模块
 * 
 */
public class InnerSupplyModule extends AbstractModule {

	public InnerSupplyModule() {
		this.addOperator(OperatorEnum.add, new InnerSupplyAdd());
		this.addOperator(OperatorEnum.edit, new InnerSupplyEdit());
		this.addOperator(OperatorEnum.view, new InnerSupplyView());
		this.addOperator(OperatorEnum.valid, new InnerSupplyValid());
		this.addOperator(OperatorEnum.delete, new InnerSupplyDelete());
		this.addOperator(OperatorEnum.copy, new InnerSupplyCopy());
		// This key holds an OverOperator; no separate force-over interface exists among the
		// operator types.
		this.addOperator(OperatorEnum.forceOver, new InnerSupplyForceOver());
		// The findNewDocode and forcePass paths both start with the innerSupplyAdd action name.
		this.addOperator(OperatorEnum.findNewDocode, new InnerSupplyFindNewDocode());
		this.addOperator(OperatorEnum.forcePass, new InnerSupplyForcePass());
	}

}
