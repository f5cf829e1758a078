/*
 * Defines the receivables increase module; its constructor registers no operators of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.needRecIncrease;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 应收增加模块
 * 
 */
public class NeedRecIncreaseModule extends AbstractModule {

	public NeedRecIncreaseModule() {
	}

}
