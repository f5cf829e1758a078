package com.privito.dbAppNZ4Android.service.moduleService.module.document.customerDocument.customerOrder;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 客户订单模块
 * 
 */
public class CustomerOrderModule extends AbstractModule {

	public CustomerOrderModule() {
	}

}
