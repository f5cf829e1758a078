/*
 * Carries an order document: header values, the contact, and four collections holding items, ext
 * entries and two separate lists of fin entries, payFins and fins. It builds on
 * AbstractDocumentValueObject and has no logic of its own, so every total and type code is stored
 * as supplied and nothing is computed from the items. Compared with CustomerConversionValueObject
 * it has no fee collection and adds several more Date, Integer and Double fields.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.AbstractDealingValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class CustomerOrderValueObject extends AbstractDocumentValueObject {

	/**
	 * accAmt, outAccAmt, retAccAmt and totalAmt are independent Double values; setting one does
	 * not adjust the others or the items.
	 */
	private Double accAmt ; 
	private String conName ; 
	private String conno ; 
	private AbstractDealingValueObject contact ; 
	/**
	 * deliveryDate and overDate are kept and returned by reference, so changing a returned Date
	 * changes this object.
	 */
	private Date deliveryDate ; 
	/**
	 * orderType, overType and salesType are Integer codes with no range check, and null is
	 * allowed.
	 */
	private Integer orderType;
	private String orgCode ; 
	private String orgName;
	private Double outAccAmt;
	private Date overDate ;
	private Integer overType;
	private Double retAccAmt; 
	private Integer salesType ;
	/**
	 * sumCount is stored as given and is not kept equal to the size of items.
	 */
	private Integer sumCount;
	private Double totalAmt; 


	/**
	 * The collections start empty and non-null, and the getters return the live instances, so
	 * adding through a getter changes this order.
	 */
	private Collection<CustomerOrderItemValueObject> items = new ArrayList<CustomerOrderItemValueObject>() ; 
	private Collection<DocumentExtValueObject> exts = new ArrayList<DocumentExtValueObject>() ; 
	/**
	 * payFins and fins are two separate lists of the same type, so a fin entry must be added to
	 * the list its reader expects.
	 */
	private Collection<DocumentFinValueObject> payFins = new ArrayList<DocumentFinValueObject>() ; 
	private Collection<DocumentFinValueObject> fins = new ArrayList<DocumentFinValueObject>() ; 
	
	
	public Integer getOverType() {
		return overType;
	}
	public void setOverType(Integer overType) {
		this.overType = overType;
	}
	public Integer getSalesType() {
		return salesType;
	}
	public void setSalesType(Integer salesType) {
		this.salesType = salesType;
	}
	public Double getOutAccAmt() {
		return outAccAmt;
	}
	public void setOutAccAmt(Double outAccAmt) {
		this.outAccAmt = outAccAmt;
	}
	public Integer getSumCount() {
		return sumCount;
	}
	public void setSumCount(Integer sumCount) {
		this.sumCount = sumCount;
	}
	public Date getOverDate() {
		return overDate;
	}
	public void setOverDate(Date overDate) {
		this.overDate = overDate;
	}
	public Double getRetAccAmt() {
		return retAccAmt;
	}
	public void setRetAccAmt(Double retAccAmt) {
		this.retAccAmt = retAccAmt;
	}
	public Integer getOrderType() {
		return orderType;
	}
	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}
	public Double getTotalAmt() {
		return totalAmt;
	}
	public void setTotalAmt(Double totalAmt) {
		this.totalAmt = totalAmt;
	}
	public Double getAccAmt() {
		return accAmt;
	}
	public void setAccAmt(Double accAmt) {
		this.accAmt = accAmt;
	}
	public Collection<DocumentFinValueObject> getFins() {
		return fins;
	}
	public void setFins(Collection<DocumentFinValueObject> fins) {
		this.fins = fins;
	}
	public Collection<DocumentFinValueObject> getPayFins() {
		return payFins;
	}
	public void setPayFins(Collection<DocumentFinValueObject> payFins) {
		this.payFins = payFins;
	}
	public AbstractDealingValueObject getContact() {
		return contact;
	}
	public void setContact(AbstractDealingValueObject contact) {
		this.contact = contact;
	}
	public Collection<DocumentExtValueObject> getExts() {
		return exts;
	}
	public void setExts(Collection<DocumentExtValueObject> exts) {
		this.exts = exts;
	}
	public Collection<CustomerOrderItemValueObject> getItems() {
		return items;
	}
	/**
	 * Stores the caller's collection itself, not a copy; null is accepted and is then returned by
	 * getItems.
	 */
	public void setItems(Collection<CustomerOrderItemValueObject> items) {
		this.items = items;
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
	public Date getDeliveryDate() {
		return deliveryDate;
	}
	public void setDeliveryDate(Date deliveryDate) {
		this.deliveryDate = deliveryDate;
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

	
}
