package com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.userSystemValueObject.userValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.OperatorLogsValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.organizationValueObject.OrganizationValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 系统用户（登录用户信息）
 */
public class SystemUserValueObject extends OperatorLogsValueObject implements Serializable {
	private String userCode;	// 用户代码
	private String userName;	// 用户名称
	private String orgCode;	// 所属机构代码
	private Integer system;	// 系统用户：1 是
	private Integer valid;	// 有效：1 是
	private Integer displayPurPrice;	// 显示进价：1 是
	private Integer displaySalPrice;	// 显示售价：1 是
	private Collection<OrganizationValueObject> userOrganizations = new ArrayList<OrganizationValueObject>();	// 可登录的机构

	public SystemUserValueObject() {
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

	public Integer getSystem() {
		return system;
	}

	public void setSystem(Integer system) {
		this.system = system;
	}

	public Integer getValid() {
		return valid;
	}

	public void setValid(Integer valid) {
		this.valid = valid;
	}

	public Integer getDisplayPurPrice() {
		return displayPurPrice;
	}

	public void setDisplayPurPrice(Integer displayPurPrice) {
		this.displayPurPrice = displayPurPrice;
	}

	public Integer getDisplaySalPrice() {
		return displaySalPrice;
	}

	public void setDisplaySalPrice(Integer displaySalPrice) {
		this.displaySalPrice = displaySalPrice;
	}

	public Collection<OrganizationValueObject> getUserOrganizations() {
		return userOrganizations;
	}

	public void setUserOrganizations(Collection<OrganizationValueObject> userOrganizations) {
		this.userOrganizations = userOrganizations;
	}
}
