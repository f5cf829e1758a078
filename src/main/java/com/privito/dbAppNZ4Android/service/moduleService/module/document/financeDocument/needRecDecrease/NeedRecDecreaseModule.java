/*
 * Defines the receivables decrease module; its constructor registers no operators of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.needRecDecrease;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 应收减少模块
 * 
 */
public class NeedRecDecreaseModule extends AbstractModule {

	public NeedRecDecreaseModule() {
	}

}
