/*
 * Menu entry that adds a resource module string. Its doCloneOther override fills the parent's
 * protected copy hook by building a fresh instance.
 */
package com.privito.dbAppNZ4Base.transport.valueObject.systemValueObject.basisSystemDomain.menuValueObject;

public class SystemResourceMenuValueObject extends SystemMenuValueObject {
	/**
	 * 资源模块（中文）
	 */
	private String resModule;

	public String getResModule() {
		return resModule;
	}

	public void setResModule(String resModule) {
		this.resModule = resModule;
	}
	
	/**
	 * The new instance gets resModule from this method and nothing else.
	 */
	@Override
	protected SystemMenuValueObject doCloneOther() {
		SystemResourceMenuValueObject result = new SystemResourceMenuValueObject();
		result.setResModule(getResModule());
		return result;
	}
	
}
