package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerSale;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 客户销售模块
 * 
 */
public class CustomerSaleModule extends AbstractModule {

	public CustomerSaleModule() {
	}

}
