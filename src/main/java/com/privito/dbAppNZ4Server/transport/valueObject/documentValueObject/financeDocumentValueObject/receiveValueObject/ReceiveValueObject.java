/*
 * Carries a whole receipt document between layers. Header fields for the counterparty,
 * organisation and amounts sit beside four child collections: source-document lines, extension
 * rows, and two separate lists of finance rows. It extends AbstractDocumentValueObject and adds
 * only fields with direct getters and setters, so no total is computed and no field is validated.
 * Each collection starts as an empty ArrayList, so a freshly built object never returns null from
 * a collection getter. A setter can still replace a collection with null or with a caller-owned
 * collection.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.financeDocumentValueObject.receiveValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.AbstractDealingValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.util.ArrayList;
import java.util.Collection;

public class ReceiveValueObject extends AbstractDocumentValueObject {
	/**
	 * The contact object is kept separately from conno and conName. Setting one does not update
	 * the others, so the sender must fill them consistently.
	 */
	private AbstractDealingValueObject contact;	// 往来单位对象
	private String conno;
	private String conName;
	private String orgCode;
	private String orgName;
	/**
	 * totalAmt, disAmt and recAmt are not derived from docs or fins anywhere in this class.
	 * Whoever builds the object must set them, and each stays null until then.
	 */
	private Double totalAmt;		// 总金额
	private Double disAmt;			// 单据折扣额
	private Double recAmt;			// 收款金额
	/**
	 * This is a boxed Integer with no range check, and it is null until set.
	 */
	private Integer redFlag;		// 红蓝字标记 

	/**
	 * Starting with an empty list means getDocs on a new object returns an empty collection rather
	 * than null.
	 */
	private Collection<ReceiveDocValueObject> docs = new ArrayList<ReceiveDocValueObject>(); // 业务单据
	
	private Collection<DocumentExtValueObject> exts = new ArrayList<DocumentExtValueObject>();
	
	/**
	 * payFins and fins have the same element type. Only the field a row is placed in tells them
	 * apart, so adding to the wrong getter puts the row in the other list.
	 */
	private Collection<DocumentFinValueObject> payFins = new ArrayList<DocumentFinValueObject>(); // 单据的付款项目集合
	private Collection<DocumentFinValueObject> fins = new ArrayList<DocumentFinValueObject>(); // 单据的收款项目集合

	public AbstractDealingValueObject getContact() {
		return contact;
	}

	public void setContact(AbstractDealingValueObject contact) {
		this.contact = contact;
	}
	
	/**
	 * Returns the live collection, not a copy, so adding to or removing from it changes this
	 * object directly.
	 */
	public Collection<ReceiveDocValueObject> getDocs() {
		return docs;
	}

	public void setDocs(Collection<ReceiveDocValueObject> docs) {
		this.docs = docs;
	}

	public Collection<DocumentExtValueObject> getExts() {
		return exts;
	}

	public void setExts(Collection<DocumentExtValueObject> exts) {
		this.exts = exts;
	}

	public Collection<DocumentFinValueObject> getFins() {
		return fins;
	}

	public void setFins(Collection<DocumentFinValueObject> fins) {
		this.fins = fins;
	}

	public Collection<DocumentFinValueObject> getPayFins() {
		return payFins;
	}

	public void setPayFins(Collection<DocumentFinValueObject> payFins) {
		this.payFins = payFins;
	}

	public String getConName() {
		return conName;
	}

	public void setConName(String conName) {
		this.conName = conName;
	}

	public String getConno() {
		return conno;
	}

	public void setConno(String conno) {
		this.conno = conno;
	}

	public Double getDisAmt() {
		return disAmt;
	}

	public void setDisAmt(Double disAmt) {
		this.disAmt = disAmt;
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

	public Double getRecAmt() {
		return recAmt;
	}

	public void setRecAmt(Double recAmt) {
		this.recAmt = recAmt;
	}

	public Double getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(Double totalAmt) {
		this.totalAmt = totalAmt;
	}

	public Integer getRedFlag() {
		return redFlag;
	}

	public void setRedFlag(Integer redFlag) {
		this.redFlag = redFlag;
	}

}
