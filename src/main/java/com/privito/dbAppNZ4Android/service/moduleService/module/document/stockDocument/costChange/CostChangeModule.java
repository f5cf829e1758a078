/*
 * Declares the cost change module; its constructor registers no operators at all.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.stockDocument.costChange;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 成本调整模块
 * 
 */
public class CostChangeModule extends AbstractModule {

	public CostChangeModule() {
	}

}
