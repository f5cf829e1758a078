/*
 * Holds a cash or bank document: organization, amount, extension entries and one list of fin
 * lines, on top of the shared header of AbstractDocumentValueObject. Unlike the customer and
 * advance documents, it keeps a single fins list rather than separate payment and receipt lists.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.financeDocumentValueObject.cashBankValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 现金银行单
 */
public class CashBankValueObject extends AbstractDocumentValueObject implements Serializable {
	private String orgCode;	// 机构代码
	private String orgName;	// 机构名称
	/**
	 * Stored as set; nothing here sums the fins amounts into it.
	 */
	private Double totalAmt;	// 金额
	private Collection<DocumentExtValueObject> exts = new ArrayList<DocumentExtValueObject>();
	/**
	 * One list holds every line, and DocumentFinValueObject carries no direction, so nothing in a
	 * line records whether money comes in or goes out.
	 */
	private Collection<DocumentFinValueObject> fins = new ArrayList<DocumentFinValueObject>();	// 收付款项目

	public CashBankValueObject() {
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

	public Collection<DocumentFinValueObject> getFins() {
		return fins;
	}

	public void setFins(Collection<DocumentFinValueObject> fins) {
		this.fins = fins;
	}
}
