/*
 * Holds one outgoing line of a purchase change document, the counterpart of the in-item class. It
 * shares the inherited item fields and also has gift, discount, disAmt, inTax, matuDate, sno, whno
 * and whName. It adds outTax, purNoTaxAmt and the ret-prefixed values, and it has no prodDate or
 * shelfLife. Its only shown common supertype with the in-item class is
 * AbstractDocumentItemValueObject, so code reading these extra fields must work with each class
 * directly.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.purchaseDocumentValueObject.purchaseChangeValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

import java.util.Date;

public class PurchaseChangeOutItemValueObject extends AbstractDocumentItemValueObject {
    /**
     * All numeric fields are boxed and start as null, so they must be checked before unboxing in
     * arithmetic.
     */
    private Double disAmt;
    private Double discount;
    private Integer gift; 
    private Double inTax;
    /**
     * matuDate is a mutable Date shared by reference through its getter and setter.
     */
    private Date matuDate;
    private Double oriRetAmt;
    private Double oriRetPrice;
    /**
     * outTax sits beside inTax as an independent field; nothing here keeps the two consistent.
     */
    private Double outTax;
    private Double purAmt;
    private Double purNoTaxAmt;
    private Double purPrice;
    /**
     * retAmt, retNoTaxAmt and retPrice, like purAmt, purNoTaxAmt and purPrice, are separate
     * values. No setter computes one from another, so callers must keep them aligned.
     */
    private Double retAmt;
    private Double retNoTaxAmt;
    private Double retPrice;
    /**
     * sno is an Integer that stays null until set.
     */
    private Integer sno;

    private String whName;
    private String whno;


    public Double getDisAmt() {
        return disAmt;
    }

    public void setDisAmt(Double disAmt) {
        this.disAmt = disAmt;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Integer getGift() {
        return gift;
    }

    public void setGift(Integer gift) {
        this.gift = gift;
    }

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

    public Double getOriRetPrice() {
        return oriRetPrice;
    }

    public void setOriRetPrice(Double oriRetPrice) {
        this.oriRetPrice = oriRetPrice;
    }

    public Double getOutTax() {
        return outTax;
    }

    public void setOutTax(Double outTax) {
        this.outTax = outTax;
    }

    public Double getPurAmt() {
        return purAmt;
    }

    public void setPurAmt(Double purAmt) {
        this.purAmt = purAmt;
    }

    public Double getPurNoTaxAmt() {
        return purNoTaxAmt;
    }

    public void setPurNoTaxAmt(Double purNoTaxAmt) {
        this.purNoTaxAmt = purNoTaxAmt;
    }

    public Double getPurPrice() {
        return purPrice;
    }

    public void setPurPrice(Double purPrice) {
        this.purPrice = purPrice;
    }

    public Double getRetAmt() {
        return retAmt;
    }

    public void setRetAmt(Double retAmt) {
        this.retAmt = retAmt;
    }

    public Double getRetNoTaxAmt() {
        return retNoTaxAmt;
    }

    public void setRetNoTaxAmt(Double retNoTaxAmt) {
        this.retNoTaxAmt = retNoTaxAmt;
    }

    public Double getRetPrice() {
        return retPrice;
    }

    public void setRetPrice(Double retPrice) {
        this.retPrice = retPrice;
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


	public Double getOriRetAmt() {
		return oriRetAmt;
	}


	public void setOriRetAmt(Double oriRetAmt) {
		this.oriRetAmt = oriRetAmt;
	}
    
}
