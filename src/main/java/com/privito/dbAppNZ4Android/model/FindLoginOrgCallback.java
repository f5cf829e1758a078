/*
 * Receives the organisation from LoginUserInfo.getLoginOrg, which may be null.
 */
package com.privito.dbAppNZ4Android.model;

import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.organizationValueObject.OrganizationValueObject;

/**
 * 获取用户登录组织回调接口
 * 
 */
public interface FindLoginOrgCallback {
	void callback(OrganizationValueObject org);
}
