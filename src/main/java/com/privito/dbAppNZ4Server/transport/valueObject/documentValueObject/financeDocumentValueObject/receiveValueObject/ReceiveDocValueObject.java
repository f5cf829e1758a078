/*
 * Holds one source-document line of a receipt as a plain serializable bean. Amounts are boxed
 * Double and codes are String, and each getter and setter reads or replaces its field directly,
 * with no checks or derived values. Every field starts as null, so callers must treat an unset
 * amount as null rather than zero.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.financeDocumentValueObject.receiveValueObject;

import java.io.Serializable;

public class ReceiveDocValueObject implements Serializable {
	/**
	 * The three amount fields are stored independently. Nothing here keeps blAmt, docAmt and
	 * recAmt consistent with one another or with the parent receipt.
	 */
	private Double blAmt;		// 本次结算金额
	private Double docAmt;		// 应结金额
	private String docType;		// 业务单据类型
	private String pkuid;
	private Double recAmt;		// 实结金额
	private String srcCode;		// 业务单据编码
	private String srcTuid;
	private String summary;		// 摘要

	public Double getBlAmt() {
		return blAmt;
	}

	public void setBlAmt(Double blAmt) {
		this.blAmt = blAmt;
	}

	public Double getDocAmt() {
		return docAmt;
	}

	public void setDocAmt(Double docAmt) {
		this.docAmt = docAmt;
	}

	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	public String getPkuid() {
		return pkuid;
	}

	public void setPkuid(String pkuid) {
		this.pkuid = pkuid;
	}

	public Double getRecAmt() {
		return recAmt;
	}

	public void setRecAmt(Double recAmt) {
		this.recAmt = recAmt;
	}

	public String getSrcCode() {
		return srcCode;
	}

	public void setSrcCode(String srcCode) {
		this.srcCode = srcCode;
	}

	public String getSrcTuid() {
		return srcTuid;
	}

	public void setSrcTuid(String srcTuid) {
		this.srcTuid = srcTuid;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
