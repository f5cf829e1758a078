/*
 * Holds a whole purchase change document. It has the contact-document header inherited from
 * AbstractContactDocumentValueObject, the header figures accAmt, disAmt, feeAmt and totalAmt,
 * orgCode, orgName and redFlag, and six child collections: outItems, inItems, exts, fees, payFins
 * and fins. Nothing here computes a header figure from the lines; every value is whatever the
 * caller sets.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.purchaseDocumentValueObject.purchaseChangeValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractContactDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFeeValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.util.ArrayList;
import java.util.Collection;

public class PurchaseChangeValueObject extends AbstractContactDocumentValueObject {
    /**
     * The header figures are boxed and start as null, unlike the collections, which start empty.
     */
    private Double accAmt;
    private Double disAmt;
    private Double feeAmt;
    private String orgCode;
    private String orgName;
    /**
     * redFlag is an Integer that stays null until set.
     */
    private Integer redFlag;  
    
    private Double totalAmt;

    
    /**
     * Every collection starts as an empty ArrayList, so a new document can be filled through
     * getOutItems().add(...) and the other getters without calling a setter.
     */
    private Collection<PurchaseChangeOutItemValueObject> outItems = new ArrayList<PurchaseChangeOutItemValueObject>();
    private Collection<PurchaseChangeInItemValueObject> inItems = new ArrayList<PurchaseChangeInItemValueObject>();
    private Collection<DocumentExtValueObject> exts = new ArrayList<DocumentExtValueObject>();
    private Collection<DocumentFeeValueObject> fees = new ArrayList<DocumentFeeValueObject>();
    /**
     * payFins and fins hold the same type but are separate lists; an entry added to one does not
     * appear in the other.
     */
    private Collection<DocumentFinValueObject> payFins = new ArrayList<DocumentFinValueObject>();
    private Collection<DocumentFinValueObject> fins = new ArrayList<DocumentFinValueObject>();
    
    

    /**
     * Each getter returns the stored collection itself, so changes made through it change this
     * document.
     */
    public Collection<PurchaseChangeOutItemValueObject> getOutItems() {
		return outItems;
	}


	/**
	 * Each setter replaces the reference without copying. Passing null makes the matching getter
	 * return null, and later changes to the passed collection show up in this document.
	 */
	public void setOutItems(Collection<PurchaseChangeOutItemValueObject> outItems) {
		this.outItems = outItems;
	}


	public Collection<PurchaseChangeInItemValueObject> getInItems() {
		return inItems;
	}


	public void setInItems(Collection<PurchaseChangeInItemValueObject> inItems) {
		this.inItems = inItems;
	}


	public Collection<DocumentFinValueObject> getPayFins() {
		return payFins;
	}


	public void setPayFins(Collection<DocumentFinValueObject> payFins) {
		this.payFins = payFins;
	}


	public Collection<DocumentFinValueObject> getFins() {
		return fins;
	}


	public void setFins(Collection<DocumentFinValueObject> fins) {
		this.fins = fins;
	}


	public Collection<DocumentFeeValueObject> getFees() {
        return fees;
    }

    public void setFees(Collection<DocumentFeeValueObject> fees) {
        this.fees = fees;
    }

    public Collection<DocumentExtValueObject> getExts() {
        return exts;
    }

    public void setExts(Collection<DocumentExtValueObject> exts) {
        this.exts = exts;
    }

    public Double getAccAmt() {
        return accAmt;
    }

    public void setAccAmt(Double accAmt) {
        this.accAmt = accAmt;
    }

    public Double getDisAmt() {
		return disAmt;
	}


	public void setDisAmt(Double disAmt) {
		this.disAmt = disAmt;
	}


	public Double getFeeAmt() {
        return feeAmt;
    }

    public void setFeeAmt(Double feeAmt) {
        this.feeAmt = feeAmt;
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


	public Integer getRedFlag() {
		return redFlag;
	}


	public void setRedFlag(Integer redFlag) {
		this.redFlag = redFlag;
	}


	public Double getTotalAmt() {
		return totalAmt;
	}


	public void setTotalAmt(Double totalAmt) {
		this.totalAmt = totalAmt;
	}

}
