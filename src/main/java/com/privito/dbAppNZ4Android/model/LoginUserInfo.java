/*
 * Keeps the logged-in user's session data, such as the user, login organisation and customer, in a
 * singleton. Each field is persisted in SettingInfo under "loginUserInfo" or "loginUserInfo_" plus
 * a suffix. initInstance creates the instance once and reloads every stored field on each call, so
 * SettingInfo must be loaded first. Each setter updates memory and then writes its own key.
 * getLoginOrg answers through a callback: at once when an organisation is cached, otherwise when
 * the selection dialog closes.
 */
package com.privito.dbAppNZ4Android.model;

import android.content.Context;
import android.content.DialogInterface;

import com.privito.dbAppNZ4Android.R;
import com.privito.dbAppNZ4Android.widget.dialog.LoginUserOrgsDialog;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.organizationValueObject.OrganizationValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.userSystemValueObject.userValueObject.SystemUserValueObject;
import com.privito.dbAppRequest4Android.client.ClientInstance;
import com.privito.dbAppRequest4Android.jsonAnalysis.JsonObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录用户信息
 * 
 */

public class LoginUserInfo implements Serializable {

	/**
	 * Null until initInstance runs, and getInstance returns it as is.
	 */
	private static LoginUserInfo instance;

	/**
	 * Used as the context for every SettingInfo write done by the setters and clear.
	 */
	private Context applicationContext;

	// 登录用户信息
	private static final String LOGIN_USER_INFO_SETTING = "loginUserInfo";

	// 用户信息
	private SystemUserValueObject userInfo;

	// 登录组织
	private OrganizationValueObject loginOrg;

	// 客户信息
	private String custno;

	private String custName;

	// 翻译信息
	private Map<String, String> i18ns = new HashMap<String, String>();

	// 会员积分比率,默认100
	private int memberPointRate;

	// 是否允许赊账销售，true允许，false不允许。默认true。
	private boolean allowSalesDebt;

	private LoginUserInfo(Context applicationContext) {
		super();
		this.applicationContext = applicationContext;
	}

	public static void initInstance(Context applicationContext) {
		if (instance == null) {
			instance = new LoginUserInfo(applicationContext);
		}

		String memoryLogonInfo = SettingInfo.getInstance().getString(
				LOGIN_USER_INFO_SETTING, "");
		// A blank stored value leaves the field as it was, which is null on the first call.
		if (memoryLogonInfo != null && memoryLogonInfo.trim().length() != 0) {
			instance.userInfo = ((JsonObject) ClientInstance.getInstance().getJsonBuilder()
					.fromJson(memoryLogonInfo)).toBean(SystemUserValueObject.class);
		}

		String memoryLoginOrgInfo = SettingInfo.getInstance().getString(
				LOGIN_USER_INFO_SETTING + "_" + "loginOrg", "");
		if (memoryLoginOrgInfo != null && memoryLoginOrgInfo.trim().length() != 0) {
			instance.loginOrg = ((JsonObject) ClientInstance.getInstance().getJsonBuilder()
					.fromJson(memoryLoginOrgInfo)).toBean(OrganizationValueObject.class);
		}

		String custnoInfo = SettingInfo.getInstance().getString(
				LOGIN_USER_INFO_SETTING + "_" + "custno", "");
		if (custnoInfo != null && custnoInfo.trim().length() != 0) {
			instance.custno = custnoInfo;
		}

		String custNameInfo = SettingInfo.getInstance().getString(
				LOGIN_USER_INFO_SETTING + "_" + "custName", "");
		if (custNameInfo != null && custNameInfo.trim().length() != 0) {
			instance.custName = custNameInfo;
		}

		String i18nsInfo = SettingInfo.getInstance().getString(
				LOGIN_USER_INFO_SETTING + "_" + "i18ns", "");
		if (i18nsInfo != null && i18nsInfo.trim().length() != 0) {
			// putAll merges into the existing map, so a repeated init keeps entries already held
			// in memory.
			instance.i18ns.putAll(((JsonObject) ClientInstance.getInstance().getJsonBuilder()
					.fromJson(i18nsInfo)).toBean(HashMap.class));
		}

		// Absent keys give the defaults, 100 and true.
		instance.memberPointRate = SettingInfo.getInstance().getInt(
				LOGIN_USER_INFO_SETTING + "_" + "memberPointRate", 100);

		instance.allowSalesDebt = SettingInfo.getInstance().getBoolean(
				LOGIN_USER_INFO_SETTING + "_" + "allowSalesDebt", true);
	}

	public static LoginUserInfo getInstance() {
		return instance;
	}

	/**
	 * 清空所有信息
	 */
	public void clear() {
		// Only the keys removed below are deleted; the in-memory translations, point rate and
		// credit flag keep their values.
		userInfo = null;
		loginOrg = null;
		custno = null;
		custName = null;

		SettingInfo.getInstance().remove(applicationContext,
				LOGIN_USER_INFO_SETTING);
		SettingInfo.getInstance().remove(applicationContext,
				LOGIN_USER_INFO_SETTING + "_" + "loginOrg");
		SettingInfo.getInstance().remove(applicationContext,
				LOGIN_USER_INFO_SETTING + "_" + "custno");
		SettingInfo.getInstance().remove(applicationContext,
				LOGIN_USER_INFO_SETTING + "_" + "custName");
		SettingInfo.getInstance().remove(applicationContext,
				LOGIN_USER_INFO_SETTING + "_" + "i18ns");
		SettingInfo.getInstance().remove(applicationContext,
				LOGIN_USER_INFO_SETTING + "_" + "memberPointRate");
	}

	/**
	 * @return the userInfo
	 */
	public SystemUserValueObject getUserInfo() {
		return userInfo;
	}

	/**
	 * @param userInfo
	 *            the userInfo to set
	 */
	public void setUserInfo(SystemUserValueObject userInfo) {
		this.userInfo = userInfo;

		// A saved organisation is dropped when none of the new user's organisations has the same
		// org code. For example, saved "S01" and user orgs "S02" and "S03" give loginOrg = null.
		// This loop needs userInfo to be non-null.
		if (loginOrg != null) {
			boolean exist = false;
			for (OrganizationValueObject org : userInfo.getUserOrganizations()) {
				if (org.getOrgCode().equals(loginOrg.getOrgCode())) {
					exist = true;
					break;
				}
			}
			
			if(!exist){
				loginOrg = null;
			}
		}

		SettingInfo.getInstance().putString(applicationContext,
				LOGIN_USER_INFO_SETTING,
				ClientInstance.getInstance().getJsonBuilder()
						.toJson(this.userInfo));
	}

	/**
	 * 验证用户是否登录
	 * 
	 * @return
	 */
	public boolean isLogin() {
		return userInfo != null;
	}

	/**
	 * 获取用户登录组织
	 * 
	 * @param context
	 * @return
	 */
	public void getLoginOrg(Context context,
			final FindLoginOrgCallback callback) {
		// A cached organisation is returned synchronously, before this method returns.
		if (loginOrg != null) {
			callback.callback(loginOrg);
		} else {
			LoginUserOrgsDialog loginUserOrgsDialog = new LoginUserOrgsDialog(
					context);
			loginUserOrgsDialog.setTitle(R.string.selectorg_tip);
			loginUserOrgsDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// loginOrg is read at dismiss time, so anything that set it while the
							// dialog was open is passed on. If nothing set it, the callback gets
							// null.
							callback.callback(loginOrg);
						}
					});
			loginUserOrgsDialog.show();
		}
	}

	/**
	 * @param loginOrg
	 *            the loginOrg to set
	 */
	public void setLoginOrg(OrganizationValueObject loginOrg) {
		this.loginOrg = loginOrg;

		SettingInfo.getInstance().putString(
				applicationContext,
				LOGIN_USER_INFO_SETTING + "_" + "loginOrg",
				ClientInstance.getInstance().getJsonBuilder()
						.toJson(this.loginOrg));
	}

	/**
	 * @return the custno
	 */
	public String getCustno() {
		return custno;
	}

	/**
	 * @param custno
	 *            the custno to set
	 */
	public void setCustno(String custno) {
		this.custno = custno;

		SettingInfo.getInstance().putString(applicationContext,
				LOGIN_USER_INFO_SETTING + "_" + "custno", this.custno);
	}

	/**
	 * @return the custName
	 */
	public String getCustName() {
		return custName;
	}

	/**
	 * @param		custName the custName to set
	 */
	public void setCustName(String custName) {
		this.custName = custName;

		SettingInfo.getInstance().putString(applicationContext,
				LOGIN_USER_INFO_SETTING + "_" + "custName", this.custName);
	}

	/**
	 * @return the i18ns
	 */
	public Map<String, String> getI18ns() {
		return this.i18ns;
	}

	/**
	 * 获取翻译信息
	 * 
	 * @param key
	 *            关键字
	 * @return
	 */
	public String getI18n(String key) {
		// A null key gives "". A missing or blank translation falls back to the key itself, so
		// getI18n("save") with no entry returns "save".
		String value = "";
		if (key != null) {
			value = this.i18ns.get(key);
			if (value == null || value.trim().length() == 0) {
				value = key;
			}
		}

		return value;
	}

	/**
	 * @param memberPointRate
	 *            the memberPointRate to set
	 */
	public void setMemberPointRate(int memberPointRate) {
		this.memberPointRate = memberPointRate;
		// A rate of zero or below is stored as 100, both in memory and in settings; for example,
		// setMemberPointRate(0) saves 100.
		if (this.memberPointRate <= 0)
			this.memberPointRate = 100;

		SettingInfo.getInstance().putInt(
				applicationContext,
				LOGIN_USER_INFO_SETTING + "_" + "memberPointRate",
				this.memberPointRate);
	}

	/**
	 * @return the memberPointRate
	 */
	public int getMemberPointRate() {
		// The same floor is applied on read, so callers never get a rate of zero or below.
		if (this.memberPointRate <= 0) {
			return 100;
		}

		return this.memberPointRate;
	}

	/**
	 * @return the allowSalesDebt
	 */
	public boolean isAllowSalesDebt() {
		return allowSalesDebt;
	}

	/**
	 * @param allowSalesDebt
	 *            the allowSalesDebt to set
	 */
	public void setAllowSalesDebt(boolean allowSalesDebt) {
		this.allowSalesDebt = allowSalesDebt;

		SettingInfo.getInstance().putBoolean(
				applicationContext,
				LOGIN_USER_INFO_SETTING + "_" + "allowSalesDebt",
				this.allowSalesDebt);
	}

	/**
	 * @param i18ns
	 *            the i18ns to set
	 */
	public void addI18ns(Map<String, String> i18ns) {
		// New entries overwrite existing ones with the same key, and then the whole merged map is
		// saved.
		this.i18ns.putAll(i18ns);

		SettingInfo.getInstance().putString(
				applicationContext,
				LOGIN_USER_INFO_SETTING + "_" + "i18ns",
				ClientInstance.getInstance().getJsonBuilder()
						.toJson(this.i18ns));
	}

	/**
	 * 是否是系统管理员
	 * 
	 * @return true系统管理员,false非系统管理员
	 */
	public boolean isSystem() {
		// The flag arrives as an int and only exactly 1 counts as true; a user who is not logged
		// in gives false.
		return isLogin() && userInfo.getSystem() == 1;
	}

	/**
	 * 用户是否是有效的
	 * 
	 * @return
	 */
	public boolean isValid() {
		return isLogin() && userInfo.getValid() == 1;
	}

	/**
	 * 是否显示采购价
	 * 
	 * @return true显示,false不现实
	 */
	public boolean isDisplayPurPrice() {
		return isLogin() && userInfo.getDisplayPurPrice() == 1;
	}

	/**
	 * 是否显示销售价
	 * 
	 * @return true显示,false不现实
	 */
	public boolean isDisplaySalPrice() {
		return isLogin() && userInfo.getDisplaySalPrice() == 1;
	}
}
