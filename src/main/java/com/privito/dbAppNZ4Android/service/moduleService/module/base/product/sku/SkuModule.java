/*
 * Registers no operators, so hasOperator returns false until addOperator is used.
 */
package com.privito.dbAppNZ4Android.service.moduleService.module.base.product.sku;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 商品模块
 * 
 */
public class SkuModule extends AbstractModule {

	public SkuModule() {
	}

}
