/*
 * Holds in and out org and whno codes, busPsn, and arrays of order docodes and skunos. Four
 * setters also record a keyword through the inherited addKeyWord. addOrderDocode grows the docode
 * array one element at a time.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.LogInfoValueObject;

import java.io.Serializable;

public class CustomerOrderSumValueObject extends LogInfoValueObject implements Serializable {

	private String busPsn;
	private String inOrgCode;
	private String inWhno;
	private String outOrgCode;
	private String outWhno;
	private String[] orderDocodes;
	private String[] skunos;
	
	public String getBusPsn() {
		return busPsn;
	}
	public void setBusPsn(String busPsn) {
		this.busPsn = busPsn;
	}
	public String getOutOrgCode() {
		return outOrgCode;
	}
	public void setOutOrgCode(String outOrgCode) {
		this.outOrgCode = outOrgCode;
		// A null code is stored but records no keyword. Each non-null call passes a new keyword
		// such as customerOrderSum.outOrgCode:A1, and this class never removes earlier ones; the
		// in/out whno and org setters follow the same pattern.
		if (outOrgCode != null) {
			this.addKeyWord("customerOrderSum.outOrgCode"+":"+outOrgCode);
		}
	}
	

	public String getOutWhno() {
		return outWhno;
	}
	public void setOutWhno(String outWhno) {
		this.outWhno = outWhno;
		if (outWhno != null) {
			this.addKeyWord("customerOrderSum.outWhno"+":"+outWhno);
		}
	}
	public String[] getOrderDocodes() {
		return orderDocodes;
	}
	public void setOrderDocodes(String[] orderDocodes) {
		this.orderDocodes = orderDocodes;
	}
	
	/**
	 * Copies the current array into a new one that is one slot longer and puts the argument last,
	 * so [D1, D2] plus D3 gives [D1, D2, D3]. With no array yet it makes a one-element array. A
	 * null argument and duplicates are both kept.
	 */
	public void addOrderDocode(String orderDocode) {
		String[] orderDocodes;
		if (this.orderDocodes != null) {
			orderDocodes = new String[this.orderDocodes.length+1];
			for (int i = 0; i < this.orderDocodes.length; i++) {
				orderDocodes[i] = this.orderDocodes[i];
			}
			orderDocodes[this.orderDocodes.length] = orderDocode;
			this.setOrderDocodes(orderDocodes);
		}
		else{
			orderDocodes = new String[1];
			orderDocodes[0] = orderDocode;
			this.setOrderDocodes(orderDocodes);
		}

	}
	public String getInOrgCode() {
		return inOrgCode;
	}
	public void setInOrgCode(String inOrgCode) {
		this.inOrgCode = inOrgCode;
		if (inOrgCode != null) {
			this.addKeyWord("customerOrderSum.inOrgCode"+":"+inOrgCode);
		}
	}
	public String getInWhno() {
		return inWhno;
	}
	public void setInWhno(String inWhno) {
		this.inWhno = inWhno;
		if (inWhno != null) {
			this.addKeyWord("customerOrderSum.inWhno"+":"+inWhno);
		}
	}
	public String[] getSkunos() {
		return skunos;
	}
	public void setSkunos(String[] skunos) {
		this.skunos = skunos;
	}

	
}
