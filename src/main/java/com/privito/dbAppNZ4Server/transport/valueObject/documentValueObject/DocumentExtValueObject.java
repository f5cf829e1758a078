/*
 * Pairs an extension name with its value as two free strings; documents keep lists of these, and
 * nothing here checks names for duplicates or null.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject;

import java.io.Serializable;

/**
 * 单据的扩展项
 */
public class DocumentExtValueObject implements Serializable {
	private String extName;	// 扩展项名称
	private String extValue;	// 扩展项值

	public DocumentExtValueObject() {
	}

	public String getExtName() {
		return extName;
	}

	public void setExtName(String extName) {
		this.extName = extName;
	}

	public String getExtValue() {
		return extValue;
	}

	public void setExtValue(String extValue) {
		this.extValue = extValue;
	}
}
