/*
 * Defines the general fee module; its constructor registers no operators of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.commonlyFee;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 一般费用模块
 * 
 */
public class CommonlyFeeModule extends AbstractModule {

	public CommonlyFeeModule() {
	}

}
