/*
 * Describes one fee line on a document: the fee account code and name, the counterparty code and
 * name, the amount and a note. Each code and name pair is set separately, so nothing keeps a name
 * matching its code.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject;

import java.io.Serializable;

/**
 * 单据的费用项目
 */
public class DocumentFeeValueObject implements Serializable {
	private String accCode;	// 费用科目代码
	private String accName;	// 费用科目名称
	private String feeConno;	// 费用往来单位代码
	private String feeConName;	// 费用往来单位名称
	/**
	 * A boxed Double, so null means no amount was set; unboxing a null into a double throws
	 * NullPointerException.
	 */
	private Double feeAmt;	// 费用金额
	private String notes;	// 备注

	public DocumentFeeValueObject() {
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

	public String getFeeConno() {
		return feeConno;
	}

	public void setFeeConno(String feeConno) {
		this.feeConno = feeConno;
	}

	public String getFeeConName() {
		return feeConName;
	}

	public void setFeeConName(String feeConName) {
		this.feeConName = feeConName;
	}

	public Double getFeeAmt() {
		return feeAmt;
	}

	public void setFeeAmt(Double feeAmt) {
		this.feeAmt = feeAmt;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
