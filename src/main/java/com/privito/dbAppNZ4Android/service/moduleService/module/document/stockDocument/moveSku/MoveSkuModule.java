/*
 * Declares the move-SKU module; its constructor registers no operators at all.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.document.stockDocument.moveSku;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 调拨模块
 * 
 */
public class MoveSkuModule extends AbstractModule {

	public MoveSkuModule() {
	}

}
