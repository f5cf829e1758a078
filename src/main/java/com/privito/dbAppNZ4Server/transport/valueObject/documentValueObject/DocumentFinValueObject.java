/*
 * Describes one receipt or payment line: account code and name, amount and note. The class holds
 * no direction or sign field, so whether a line pays or receives depends on which list of the
 * owning document it sits in.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject;

import java.io.Serializable;

/**
 * 单据的收付款项目
 */
public class DocumentFinValueObject implements Serializable {
	private String accCode;	// 科目代码
	private String accName;	// 科目名称
	private Double finAmt;	// 金额
	private String notes;	// 备注

	public DocumentFinValueObject() {
	}

	public String getAccCode() {
		return accCode;
	}

	public void setAccCode(String accCode) {
		this.accCode = accCode;
	}

	public String getAccName() {
		return accName;
	}

	public void setAccName(String accName) {
		this.accName = accName;
	}

	public Double getFinAmt() {
		return finAmt;
	}

	public void setFinAmt(Double finAmt) {
		this.finAmt = finAmt;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
