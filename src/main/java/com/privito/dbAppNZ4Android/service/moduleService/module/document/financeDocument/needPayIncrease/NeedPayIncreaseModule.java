/*
 * Defines the payables increase module; its constructor registers no operators of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.needPayIncrease;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 应付增加模块
 * 
 */
public class NeedPayIncreaseModule extends AbstractModule {

	public NeedPayIncreaseModule() {
	}

}
