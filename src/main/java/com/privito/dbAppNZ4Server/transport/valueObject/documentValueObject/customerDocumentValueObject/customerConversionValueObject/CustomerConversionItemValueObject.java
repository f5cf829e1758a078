/*
 * Holds one entry of the items collection in CustomerConversionValueObject, adding eight fields to
 * those inherited from AbstractDocumentItemValueObject. Each getter returns its field and each
 * setter stores its argument unchanged, with no validation, copying or derived values.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerConversionValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

import java.util.Date;

public class CustomerConversionItemValueObject extends AbstractDocumentItemValueObject {

	/**
	 * Every field is a boxed type that stays null until set, so code that unboxes a value must
	 * handle null.
	 */
	private Double inTax ; 
	/**
	 * The Date object is kept and returned by reference, so changing it through either accessor
	 * changes this item.
	 */
	private Date matuDate ; 
	private Double noTaxAmt ; 
	private Double purAmt ; 
	private Double purPrice ; 
	private Integer sno ; 
	private String whName ; 
	private String whno ; 
	
	public Double getInTax() {
		return inTax;
	}
	public void setInTax(Double inTax) {
		this.inTax = inTax;
	}
	public Date getMatuDate() {
		return matuDate;
	}
	public void setMatuDate(Date matuDate) {
		this.matuDate = matuDate;
	}
	public Double getNoTaxAmt() {
		return noTaxAmt;
	}
	public void setNoTaxAmt(Double noTaxAmt) {
		this.noTaxAmt = noTaxAmt;
	}
	public Double getPurAmt() {
		return purAmt;
	}
	public void setPurAmt(Double purAmt) {
		this.purAmt = purAmt;
	}
	public Double getPurPrice() {
		return purPrice;
	}
	public void setPurPrice(Double purPrice) {
		this.purPrice = purPrice;
	}
	public Integer getSno() {
		return sno;
	}
	public void setSno(Integer sno) {
		this.sno = sno;
	}
	public String getWhName() {
		return whName;
	}
	public void setWhName(String whName) {
		this.whName = whName;
	}
	public String getWhno() {
		return whno;
	}
	public void setWhno(String whno) {
		this.whno = whno;
	}

}
