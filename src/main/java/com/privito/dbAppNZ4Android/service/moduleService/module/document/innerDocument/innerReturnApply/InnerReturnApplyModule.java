package com.privito.dbAppNZ4Android.service.moduleService.module.document.innerDocument.innerReturnApply;

import com.privito.dbAppNZ4Android.service.moduleService.module.AbstractModule;

/**
 * 内部退货申请模块
 * 
 */
public class InnerReturnApplyModule extends AbstractModule {

	public InnerReturnApplyModule() {
	}

}
