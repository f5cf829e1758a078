/*
 * Holds a purchase return document header on top of AbstractContactDocumentValueObject: five
 * collections, for item lines, extension entries, fees, payment finance entries and other finance
 * entries, plus header amounts, an org code and name and a redFlag. The collections start as empty
 * ArrayList instances, so a new object returns empty collections rather than null. Getters hand
 * out the live collections, so callers add entries by mutating what a getter returns. A setter
 * swaps in the caller's own collection, and that includes null.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.purchaseDocumentValueObject.purchaseReturnValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractContactDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFeeValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 采购退货：单据头值对象
 */
public class PurchaseReturnValueObject extends AbstractContactDocumentValueObject {
    /** 单据明细列表 */
    private Collection<PurchaseReturnItemValueObject> items = new ArrayList<>();
    /** 单据扩展属性列表 */
    private Collection<DocumentExtValueObject> exts = new ArrayList<>();
    /** 单据费用列表 */
    private Collection<DocumentFeeValueObject> fees = new ArrayList<>();
    /** 单据现金流水列表：付款流水 */
    private Collection<DocumentFinValueObject> payFins = new ArrayList<>();
    /** 单据流水列表 */
    private Collection<DocumentFinValueObject> fins = new ArrayList<>();
    /**
     * accAmt, disAmt, feeAmt and totalAmt are plain stored values: feeAmt is not summed from fees
     * and totalAmt is not summed from items, so each keeps its set value even after the
     * collections change.
     */
    private Double accAmt;
    private Double disAmt;
    private Double feeAmt;
    private String orgCode;
    private String orgName;
    /**
     * redFlag is an Integer, so it is null until set, and unboxing a null redFlag into an int
     * throws NullPointerException.
     */
    private Integer redFlag;
    private Double totalAmt;

    public Collection<DocumentExtValueObject> getExts() {
        return exts;
    }

    public void setExts(Collection<DocumentExtValueObject> exts) {
        this.exts = exts;
    }

    public Collection<DocumentFeeValueObject> getFees() {
        return fees;
    }

    public void setFees(Collection<DocumentFeeValueObject> fees) {
        this.fees = fees;
    }

    public Collection<DocumentFinValueObject> getFins() {
        return fins;
    }

    public void setFins(Collection<DocumentFinValueObject> fins) {
        this.fins = fins;
    }

    public Collection<PurchaseReturnItemValueObject> getItems() {
        return items;
    }

    /**
     * setItems stores the given collection reference without copying it. Later changes the caller
     * makes to that collection therefore appear in this document. Passing null makes getItems
     * return null instead of the initial empty list, and iterating that result would then throw.
     */
    public void setItems(Collection<PurchaseReturnItemValueObject> items) {
        this.items = items;
    }

    public Collection<DocumentFinValueObject> getPayFins() {
        return payFins;
    }

    public void setPayFins(Collection<DocumentFinValueObject> payFins) {
        this.payFins = payFins;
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
