/*
 * Wraps a single check message string so a document can carry it as a nested, serializable object;
 * the string starts null.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject;

import java.io.Serializable;

/**
 * 单据的审核提示信息
 */
public class DocumentCheckMessageValueObject implements Serializable {
	private String checkMessage;	// 审核提示信息（可含国际化键）

	public DocumentCheckMessageValueObject() {
	}

	public String getCheckMessage() {
		return checkMessage;
	}

	public void setCheckMessage(String checkMessage) {
		this.checkMessage = checkMessage;
	}
}
