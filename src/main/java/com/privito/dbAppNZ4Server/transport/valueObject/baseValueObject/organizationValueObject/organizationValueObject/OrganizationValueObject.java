/*
 * Carries an organization's code, name and numeric type on top of what OperatorLogsValueObject
 * adds.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.organizationValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.OperatorLogsValueObject;

import java.io.Serializable;

/**
 * 机构
 */
public class OrganizationValueObject extends OperatorLogsValueObject implements Serializable {
	private String orgCode;	// 机构代码
	private String orgName;	// 机构名称
	/**
	 * Boxed, so it can be null when no type was supplied.
	 */
	private Integer orgType;	// 机构类型

	public OrganizationValueObject() {
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public Integer getOrgType() {
		return orgType;
	}

	public void setOrgType(Integer orgType) {
		this.orgType = orgType;
	}
}
