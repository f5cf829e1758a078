/*
 * Exchange module with no operators; until addOperator is called, every getOperator throws
 * NotSupportException.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerChange;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 客户换货模块
 * 
 */
public class CustomerChangeModule extends AbstractModule {

	public CustomerChangeModule() {
	}

}
