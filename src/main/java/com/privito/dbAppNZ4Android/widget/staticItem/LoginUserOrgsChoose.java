/*
 * A StaticItemChoose variant whose options are the login user's organizations rather than
 * configured static items. The attribute constructor also preselects the login organization once
 * its asynchronous lookup returns.
 */
package com.privito.dbAppNZ4Android.widget.staticItem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.privito.dbAppNZ4Android.model.FindLoginOrgCallback;
import com.privito.dbAppNZ4Android.model.LoginUserInfo;
import com.privito.dbAppNZ4Android.model.StaticItemsInfo;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.organizationValueObject.OrganizationValueObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <li>说明：登录用户所含有的组织判别控件
 */
public class LoginUserOrgsChoose extends StaticItemChoose{
	public LoginUserOrgsChoose(Context context) {
		super(context);
	}

	public LoginUserOrgsChoose(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LoginUserInfo.getInstance().getLoginOrg(context, new FindLoginOrgCallback() {
			@Override
			public void callback(OrganizationValueObject loginOrg) {
				// Only the organization code is passed; the display text comes from the option
				// list.
				setValue(loginOrg.getOrgCode());
			}
		});
	}
	
	/**
	 * Empty, so no static item attributes are read by this method.
	 */
	protected void initStaticItemInfo(TypedArray typeArray) {
	}
	
	/**
	 * 从登陆人信息中获取到用户组织数据
	 */
	protected List<Map<String, Object>> getData() {
		// Each organization becomes a row with its code as value, a display string and checkStatus
		// false, in the order the user info returns them.
		List<Map<String, Object>> result = new ArrayList<Map<String,Object>>();
		for(OrganizationValueObject org : LoginUserInfo.getInstance().getUserInfo().getUserOrganizations()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("value", org.getOrgCode());
			map.put("display", getDisplayString(org));
			map.put("checkStatus", false);
			result.add(map);
		}
		
		return result;
	}
	
	private String getDisplayString(OrganizationValueObject org) {
		// For code "A01", name "Sales" and a type whose label is found under
		// jb_organization_orgtype, the result is "[A01]Sales--" followed by that label.
		return "[" + org.getOrgCode() + "]" + org.getOrgName() + "--"
				+ StaticItemsInfo.getInstance().getItemValue("jb_organization_orgtype",org.getOrgType().toString());
	}
}
