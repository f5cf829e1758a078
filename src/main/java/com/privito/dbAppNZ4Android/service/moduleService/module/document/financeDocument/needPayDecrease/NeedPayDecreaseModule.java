/*
 * Defines the payables decrease module; its constructor registers no operators of its own.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.financeDocument.needPayDecrease;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 应付减少模块
 * 
 */
public class NeedPayDecreaseModule extends AbstractModule {

	public NeedPayDecreaseModule() {
	}

}
