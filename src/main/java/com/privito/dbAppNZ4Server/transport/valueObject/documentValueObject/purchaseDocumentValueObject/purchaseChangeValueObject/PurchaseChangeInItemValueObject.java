/*
 * Holds one incoming line of a purchase change document: the inherited item fields plus the
 * purchase, discount, tax and date values, shelfLife, sno, whno and whName. No field has an
 * initializer, so every value is null until set and the getters return null, not zero. This
 * differs from the discount classes, whose numbers default to 0.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.purchaseDocumentValueObject.purchaseChangeValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

import java.util.Date;

public class PurchaseChangeInItemValueObject extends AbstractDocumentItemValueObject {
    /**
     * Every numeric field is a boxed type, so arithmetic on an unset value unboxes null and throws
     * NullPointerException; check before computing.
     */
    private Double disAmt;
    private Double discount;
    /**
     * Unlike the discount request line, gift has no default of 0 here.
     */
    private Integer gift; 
    private Double inTax;
    /**
     * matuDate and prodDate are mutable java.util.Date objects. The getter and setter pass the
     * same instance, so changing a returned date changes this line.
     */
    private Date matuDate;
    /**
     * noTaxAmt, purAmt and purPrice are stored separately; no setter derives one from another, so
     * a caller that changes one must update the others.
     */
    private Double noTaxAmt;
    private Double oriPurAmt;
    private Double oriPurPrice;
    private Date prodDate;
    private Double purAmt;
    private Double purPrice;
    private Integer shelfLife;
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

    public Double getNoTaxAmt() {
        return noTaxAmt;
    }

    public void setNoTaxAmt(Double noTaxAmt) {
        this.noTaxAmt = noTaxAmt;
    }

    public Double getOriPurPrice() {
        return oriPurPrice;
    }

    public void setOriPurPrice(Double oriPurPrice) {
        this.oriPurPrice = oriPurPrice;
    }

    public Date getProdDate() {
        return prodDate;
    }

    public void setProdDate(Date prodDate) {
        this.prodDate = prodDate;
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

    public Integer getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(Integer shelfLife) {
        this.shelfLife = shelfLife;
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


	public Double getOriPurAmt() {
		return oriPurAmt;
	}


	public void setOriPurAmt(Double oriPurAmt) {
		this.oriPurAmt = oriPurAmt;
	}

    
    
}
