/*
 * Carries an internal return application document: the organisation code and name, a total amount
 * and a summary count. It also holds two child collections, for item lines and extension rows. It
 * extends AbstractDocumentValueObject, and every member is a direct getter and setter with no
 * calculation or checking.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerReturnApplyValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;

import java.util.ArrayList;
import java.util.Collection;

public class InnerReturnApplyValueObject extends AbstractDocumentValueObject {
	private String orgCode;
	private String orgName;
	/**
	 * totalAmt and sumCount are not derived from items here, so the sender must set them. Each is
	 * null until then.
	 */
	private Double totalAmt;
	private Integer sumCount;

	/**
	 * Both collections start as empty ArrayLists, and their getters return the live lists rather
	 * than copies. A setter replaces a list outright, including with null.
	 */
	private Collection<InnerReturnApplyItemValueObject> items = new ArrayList<InnerReturnApplyItemValueObject>();
	private Collection<DocumentExtValueObject> exts = new ArrayList<DocumentExtValueObject>();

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

	public Double getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(Double totalAmt) {
		this.totalAmt = totalAmt;
	}

	public Integer getSumCount() {
		return sumCount;
	}

	public void setSumCount(Integer sumCount) {
		this.sumCount = sumCount;
	}

	public Collection<InnerReturnApplyItemValueObject> getItems() {
		return items;
	}

	public void setItems(Collection<InnerReturnApplyItemValueObject> items) {
		this.items = items;
	}

	public Collection<DocumentExtValueObject> getExts() {
		return exts;
	}

	public void setExts(Collection<DocumentExtValueObject> exts) {
		this.exts = exts;
	}
}
