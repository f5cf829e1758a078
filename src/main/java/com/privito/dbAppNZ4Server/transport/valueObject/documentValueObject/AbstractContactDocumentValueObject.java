/*
 * Adds the other party of a document to the common document fields: its code and name as strings
 * and, optionally, the full party object.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.AbstractDealingValueObject;

import java.io.Serializable;

/**
 * 有往来单位的单据
 */
public class AbstractContactDocumentValueObject extends AbstractDocumentValueObject implements Serializable {
	private String conno;	// 往来单位代码
	private String conName;	// 往来单位名称
	/**
	 * Typed as AbstractDealingValueObject so a MemberValueObject can be stored here; setting it
	 * does not update conno or conName.
	 */
	private AbstractDealingValueObject contact;	// 往来单位对象

	public AbstractContactDocumentValueObject() {
	}

	public String getConno() {
		return conno;
	}

	public void setConno(String conno) {
		this.conno = conno;
	}

	public String getConName() {
		return conName;
	}

	public void setConName(String conName) {
		this.conName = conName;
	}

	public AbstractDealingValueObject getContact() {
		return contact;
	}

	public void setContact(AbstractDealingValueObject contact) {
		this.contact = contact;
	}
}
