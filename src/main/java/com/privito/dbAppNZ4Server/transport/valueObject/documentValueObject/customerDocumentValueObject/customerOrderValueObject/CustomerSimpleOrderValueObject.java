/*
 * Holds one flat order line that combines order-level values, such as org, contact, busPsn and
 * inPsn, with item values such as sku, unit, quantities and price. It extends LogInfoValueObject,
 * and setPkuid is the only setter that uses the parent, recording a keyword built from the runtime
 * class name. Every other accessor simply reads or writes its own field.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.LogInfoValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.AbstractDealingValueObject;

import java.io.Serializable;
import java.util.Date;

public class CustomerSimpleOrderValueObject extends LogInfoValueObject implements Serializable {

	/**
	 * All fields start as null and numeric ones are boxed, so a caller must check for null before
	 * unboxing.
	 */
	private String bcd;
	private String busPsn;
	private String busPsnName;
	private String conName;
	private String conno;
	/**
	 * contact is typed as the abstract dealing class, so an instance of any subclass fits, and it
	 * is kept by reference.
	 */
	private AbstractDealingValueObject contact ;
	private String docNotes;
	private Integer gift;
	/**
	 * inDate is shared by reference with the caller, so editing the returned Date edits this
	 * object.
	 */
	private Date inDate;
	private String inPsn;
	private String inPsnName;
	private String model;
	private String notes;
	private String orgCode;
	private String orgName ; 
	private Double packageQty;  //整理数
	private String pkuid;
	private Double qty;  //散数
	/**
	 * salesAmt and salesPrice are separate inputs; nothing here multiplies price by qty or
	 * packageQty to check the amount.
	 */
	private Double salesAmt;
	private Double salesPrice;
	private String salUnit;
	private Integer show;
	private String skuName;
	/**
	 * skuno, unitid and unitDesc are stored independently, and nothing fills skuName or unitDesc
	 * from skuno.
	 */
	private String skuno;
	private String spec;
	private String unitDesc;
	private String unitid;
	
	public String getInPsnName() {
		return inPsnName;
	}

	public void setInPsnName(String inPsnName) {
		this.inPsnName = inPsnName;
	}

	public String getBcd() {
		return bcd;
	}
	public void setBcd(String bcd) {
		this.bcd = bcd;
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
	public String getConName() {
		return conName;
	}
	public void setConName(String conName) {
		this.conName = conName;
	}
	public String getConno() {
		return conno;
	}
	public void setConno(String conno) {
		this.conno = conno;
	}
	
	public AbstractDealingValueObject getContact() {
		return contact;
	}
	public void setContact(AbstractDealingValueObject contact) {
		this.contact = contact;
	}
	
	public String getDocNotes() {
		return docNotes;
	}
	public void setDocNotes(String docNotes) {
		this.docNotes = docNotes;
	}
	public Integer getGift() {
		return gift;
	}
	public void setGift(Integer gift) {
		this.gift = gift;
	}
	public Date getInDate() {
		return inDate;
	}
	public void setInDate(Date inDate) {
		this.inDate = inDate;
	}
	public String getInPsn() {
		return inPsn;
	}
	public void setInPsn(String inPsn) {
		this.inPsn = inPsn;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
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
	public Double getPackageQty() {
		return packageQty;
	}
	public void setPackageQty(Double packageQty) {
		this.packageQty = packageQty;
	}
	public String getPkuid() {
		return pkuid;
	}
	
	/**
	 * Stores the value, then records a keyword whose label is docode, not pkuid, and whose prefix
	 * comes from getClass().getSimpleName(). For this class and pkuid P1 it reads
	 * CustomerSimpleOrderValueObject.docode:P1, while a subclass puts its own simple name there. A
	 * null value is stored without a keyword, and repeated calls add further keywords that this
	 * class never removes.
	 */
	public void setPkuid(String pkuid) {
		  this.pkuid = pkuid;
		  if (pkuid != null) {
			 this.addKeyWord(this.getClass().getSimpleName()+"."+"docode"+":" + pkuid);
		  }		 
	}
	
	public Double getQty() {
		return qty;
	}
	public void setQty(Double qty) {
		this.qty = qty;
	}
	public Double getSalesAmt() {
		return salesAmt;
	}
	public void setSalesAmt(Double salesAmt) {
		this.salesAmt = salesAmt;
	}
	public Double getSalesPrice() {
		return salesPrice;
	}
	public void setSalesPrice(Double salesPrice) {
		this.salesPrice = salesPrice;
	}
	public String getSalUnit() {
		return salUnit;
	}
	public void setSalUnit(String salUnit) {
		this.salUnit = salUnit;
	}
	public Integer getShow() {
		return show;
	}
	public void setShow(Integer show) {
		this.show = show;
	}
	public String getSkuName() {
		return skuName;
	}
	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}
	public String getSkuno() {
		return skuno;
	}
	public void setSkuno(String skuno) {
		this.skuno = skuno;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	public String getUnitDesc() {
		return unitDesc;
	}
	public void setUnitDesc(String unitDesc) {
		this.unitDesc = unitDesc;
	}
	public String getUnitid() {
		return unitid;
	}
	public void setUnitid(String unitid) {
		this.unitid = unitid;
	}

	
}
