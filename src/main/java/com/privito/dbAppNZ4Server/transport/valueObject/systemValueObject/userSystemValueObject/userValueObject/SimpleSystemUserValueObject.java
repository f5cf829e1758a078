package com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.userSystemValueObject.userValueObject;

import java.io.Serializable;

/**
 * 简单登录用户信息
 */
public class SimpleSystemUserValueObject implements Serializable {
	private String userCode;	// 用户代码
	private String userName;	// 用户名称
	private String orgCode;	// 登录机构代码

	public SimpleSystemUserValueObject() {
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
}
