/*
 * Defines the advance receipt decrease module; its constructor registers no operators, so it keeps
 * only what AbstractModule provides.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advReceiveDecrease;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 预收款减少模块
 * 
 */
public class AdvReceiveDecreaseModule extends AbstractModule {

	public AdvReceiveDecreaseModule() {
	}

}
