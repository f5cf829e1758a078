/*
 * Defines the advance payment module; its constructor registers no operators, leaving only what
 * AbstractModule provides.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.advPayment;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 预付款模块
 * 
 */
public class AdvPaymentModule extends AbstractModule {

	public AdvPaymentModule() {
	}

}
