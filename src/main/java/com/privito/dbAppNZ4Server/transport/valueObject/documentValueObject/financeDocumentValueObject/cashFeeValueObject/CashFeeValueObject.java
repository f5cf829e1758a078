/*
 * Holds a fee document: organization, amount, extension entries, fee lines and payment lines, on
 * top of the shared header of AbstractDocumentValueObject. Fee lines and payment lines are kept in
 * separate lists of different types, and all three lists start empty and are exposed by reference.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.financeDocumentValueObject.cashFeeValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFeeValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 费用单
 */
public class CashFeeValueObject extends AbstractDocumentValueObject implements Serializable {
	private String orgCode;	// 机构代码
	private String orgName;	// 机构名称
	/**
	 * Not computed from fees or payFins; it keeps whatever value was last set.
	 */
	private Double totalAmt;	// 金额
	private Collection<DocumentExtValueObject> exts = new ArrayList<DocumentExtValueObject>();
	private Collection<DocumentFeeValueObject> fees = new ArrayList<DocumentFeeValueObject>();	// 费用项目
	/**
	 * Nothing ties the payment lines to the fee lines, so their amounts may differ.
	 */
	private Collection<DocumentFinValueObject> payFins = new ArrayList<DocumentFinValueObject>();	// 付款项目

	public CashFeeValueObject() {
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

	public Double getTotalAmt() {
		return totalAmt;
	}

	public void setTotalAmt(Double totalAmt) {
		this.totalAmt = totalAmt;
	}

	public Collection<DocumentExtValueObject> getExts() {
		return exts;
	}

	public void setExts(Collection<DocumentExtValueObject> exts) {
		this.exts = exts;
	}

	public Collection<DocumentFeeValueObject> getFees() {
		return fees;
	}

	/**
	 * Stores the given collection as is; null makes getFees return null, and a non-serializable
	 * collection breaks serialization of the document.
	 */
	public void setFees(Collection<DocumentFeeValueObject> fees) {
		this.fees = fees;
	}

	public Collection<DocumentFinValueObject> getPayFins() {
		return payFins;
	}

	public void setPayFins(Collection<DocumentFinValueObject> payFins) {
		this.payFins = payFins;
	}
}
