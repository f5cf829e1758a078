/*
 * Holds the header fields shared by document value objects: number, date, status, accounting
 * period, salesperson code and name, summary, notes and a nested check message. It adds these to
 * the inherited members of OperatorLogsValueObject, and subclasses add their own fields and lists.
 * Every accessor reads or writes a field directly, with no validation or conversion.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.OperatorLogsValueObject;

import java.io.Serializable;
import java.util.Date;

/**
 * 单据的公共部分
 */
public class AbstractDocumentValueObject extends OperatorLogsValueObject implements Serializable {
	private String docode;	// 单据编号
	/**
	 * The Date is stored and returned by reference, so changing the returned object changes this
	 * document's date.
	 */
	private Date docDate;	// 单据日期
	private Integer status;	// 单据状态
	private String yearPeriod;	// 会计期间
	private String busPsn;	// 业务员
	private String busPsnName;	// 业务员名称
	private String summary;	// 摘要
	private String notes;	// 备注
	/**
	 * Starts as an empty message object, so getCheckMessage returns non-null until
	 * setCheckMessage(null) is called.
	 */
	private DocumentCheckMessageValueObject checkMessage = new DocumentCheckMessageValueObject();	// 审核提示信息

	public AbstractDocumentValueObject() {
	}

	public String getDocode() {
		return docode;
	}

	public void setDocode(String docode) {
		this.docode = docode;
	}

	public Date getDocDate() {
		return docDate;
	}

	public void setDocDate(Date docDate) {
		this.docDate = docDate;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getYearPeriod() {
		return yearPeriod;
	}

	public void setYearPeriod(String yearPeriod) {
		this.yearPeriod = yearPeriod;
	}

	public String getBusPsn() {
		return busPsn;
	}

	public void setBusPsn(String busPsn) {
		this.busPsn = busPsn;
	}

	public String getBusPsnName() {
		return busPsnName;
	}

	public void setBusPsnName(String busPsnName) {
		this.busPsnName = busPsnName;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public DocumentCheckMessageValueObject getCheckMessage() {
		return checkMessage;
	}

	public void setCheckMessage(DocumentCheckMessageValueObject checkMessage) {
		this.checkMessage = checkMessage;
	}
}
