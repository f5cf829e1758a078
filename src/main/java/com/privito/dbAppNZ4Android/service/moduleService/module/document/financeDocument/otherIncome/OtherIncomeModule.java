/*
 * Defines the other income module; its constructor registers no operators of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.otherIncome;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 其他收入模块
 * 
 */
public class OtherIncomeModule extends AbstractModule {

	public OtherIncomeModule() {
	}

}
