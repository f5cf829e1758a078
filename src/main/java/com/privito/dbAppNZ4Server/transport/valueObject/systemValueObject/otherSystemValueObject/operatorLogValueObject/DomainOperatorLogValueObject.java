package com.privito.dbAppNZ4Server.transport.valueObject.systemValueObject.otherSystemValueObject.operatorLogValueObject;

import java.io.Serializable;
import java.util.Date;

/**
 * 业务对象的操作日志
 */
public class DomainOperatorLogValueObject implements Serializable {
	private String operPsn;	// 操作人
	private String operPsnName;	// 操作人名称
	private Date operDate;	// 操作时间
	private String operDesc;	// 操作内容

	public DomainOperatorLogValueObject() {
	}

	public String getOperPsn() {
		return operPsn;
	}

	public void setOperPsn(String operPsn) {
		this.operPsn = operPsn;
	}

	public String getOperPsnName() {
		return operPsnName;
	}

	public void setOperPsnName(String operPsnName) {
		this.operPsnName = operPsnName;
	}

	public Date getOperDate() {
		return operDate;
	}

	public void setOperDate(Date operDate) {
		this.operDate = operDate;
	}

	public String getOperDesc() {
		return operDesc;
	}

	public void setOperDesc(String operDesc) {
		this.operDesc = operDesc;
	}
}
