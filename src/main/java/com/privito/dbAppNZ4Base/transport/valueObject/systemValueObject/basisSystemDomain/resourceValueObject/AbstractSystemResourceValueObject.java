/*
 * Serializable base that holds a resource's descriptive strings plus a list of parsed URL rules.
 * setUrls stores the raw string and parses it into SystemResourceURLValueObject entries. The two
 * lookup methods then scan those entries in insertion order to test for, or return, the first rule
 * matching an action, method and keyword. Parsed rules exist only after setUrls has been called.
 */
package com.privito.dbAppNZ4Base.transport.valueObject.systemValueObject.basisSystemDomain.resourceValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractSystemResourceValueObject implements Serializable {

	/**
	 * 参照资源
	 */
	private String refer;

	/**
	 * 资源描述
	 */
	private String dsc;

	/**
	 * 所属菜单ID
	 */
	private String menuID;

	/**
	 * 资源编码
	 */
	private String resCode;
	/**
	 * 资源模块（中文）
	 */
	private String resModule;
	/**
	 * 资源名称
	 */
	private String resName;
	/**
	 * 安全动作信息
	 */
	private String urls;
	/**
	 * Filled only by setUrls, and each call appends, so calling setUrls twice keeps the rules from
	 * both strings while urls holds only the last one.
	 */
	private Collection<SystemResourceURLValueObject> urlsValueObject = new ArrayList<SystemResourceURLValueObject>();

	/**
	 * @return the refer
	 */
	public String getRefer() {
		return refer;
	}

	/**
	 * @param refer the refer to set
	 */
	public void setRefer(String refer) {
		this.refer = refer;
	}

	public String getDsc() {
		return dsc;
	}

	public void setDsc(String dsc) {
		this.dsc = dsc;
	}

	public String getMenuID() {
		return menuID;
	}

	public void setMenuID(String menuID) {
		this.menuID = menuID;
	}

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResModule() {
		return resModule;
	}

	public void setResModule(String resModule) {
		this.resModule = resModule;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getUrls() {
		return urls;
	}

	public void setUrls(String urls) {
		this.urls = urls;
		// Entries are separated by '|'. Trimming and skipping empty pieces means "a|b|" yields two
		// rules. A null argument throws NullPointerException here.
		for (String urlString : urls.trim().split("\\|")) {
			if (urlString.length() == 0) {
				continue;
			}
			urlsValueObject.add(analysisUrls(urlString));
		}
	}

	private SystemResourceURLValueObject analysisUrls(String urlString) {
		// Each entry has four '!'-separated parts: action, method, keyword and description. Limit
		// -1 keeps trailing empty parts, so "A!m!!" gives an empty keyword and description, while
		// fewer than three '!' throws ArrayIndexOutOfBoundsException.
		String[] args = urlString.split("!", -1);
		return new SystemResourceURLValueObject(args[0], args[1], args[2], args[3]);
	}

	/**
	 * Returns true as soon as any rule matches, and false when no rules were parsed.
	 */
	public boolean checkActionNameAndMethodNameAndKeyWord(String fullActionName, String methodName, String keyWord) {
		boolean result = false;
		for (SystemResourceURLValueObject url : urlsValueObject) {
			if (url.checkActionNameAndMethodNameAndKeyWord(fullActionName, methodName, keyWord)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Same scan, but returns the first matching rule itself, or null if none matches.
	 */
	public SystemResourceURLValueObject getResourceURLValueObjectByActionNameAndMethodNameAndKeyWord(String fullActionName, String methodName, String keyWord) {
		SystemResourceURLValueObject result = null;
		for (SystemResourceURLValueObject url : urlsValueObject) {
			if (url.checkActionNameAndMethodNameAndKeyWord(fullActionName, methodName, keyWord)) {
				result = url;
				break;
			}
		}
		return result;
	}
}
