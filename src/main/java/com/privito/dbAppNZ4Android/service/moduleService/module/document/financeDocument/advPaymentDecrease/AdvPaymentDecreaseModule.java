/*
 * Defines the advance payment decrease module; its constructor registers no operators, so it keeps
 * only what AbstractModule provides.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advPaymentDecrease;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 预付款减少模块
 * 
 */
public class AdvPaymentDecreaseModule extends AbstractModule {

	public AdvPaymentDecreaseModule() {
	}

}
