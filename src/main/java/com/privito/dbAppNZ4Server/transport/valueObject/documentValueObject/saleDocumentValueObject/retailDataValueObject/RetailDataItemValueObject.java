/*
 * Holds one retail item line as plain data: bcd, skuno, skuName, pkuid, unitid, package and unit
 * quantities, original and actual sales price, sales amount, discount values, del and gift values,
 * a Date, an sno and notes. Unlike the two purchase item classes, it extends no document item base
 * and implements Serializable itself, so every field it carries is declared here. Each accessor
 * reads or replaces one field, with no checks and no computed values.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.saleDocumentValueObject.retailDataValueObject;

import java.io.Serializable;
import java.util.Date;

/**
 * 零售资料：商品项值对象
 */
public class RetailDataItemValueObject implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class structure. Adding,
     * removing or retyping a field therefore changes that value, and data serialized before the
     * change then fails to deserialize with InvalidClassException.
     */
    private String bcd;     // 条码
    /**
     * del and gift are Integers that stay null until set, so code that unboxes them into an int
     * must first handle null to avoid a NullPointerException.
     */
    private Integer del;
    private Double disAmt;
    private Double discount;
    private String discountCode;
    private Integer gift;
    /**
     * setMatuDate stores the caller's Date instance, and getMatuDate returns that same mutable
     * object, so changes made to it outside this class show up here.
     */
    private Date matuDate;
    private String notes;
    /**
     * oriSalesPrice, discount, salesPrice, salesAmt and disAmt are independent fields. For
     * example, setting discount leaves salesPrice and salesAmt unchanged until they are set
     * themselves.
     */
    private Double oriSalesPrice;
    /**
     * packageQty and qty are stored separately, and neither one is recomputed from the other or
     * from unitid.
     */
    private Double packageQty;
    private String pkuid;
    private Double qty;
    private Double salesAmt;
    private Double salesPrice;
    private String skuName;
    private String skuno;
    private Integer sno;
    private String unitid;

    public String getPkuid() {
        return pkuid;
    }

    public void setPkuid(String pkuid) {
        this.pkuid = pkuid;
    }

    public String getSkuno() {
        return skuno;
    }

    public void setSkuno(String skuno) {
        this.skuno = skuno;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getUnitid() {
        return unitid;
    }

    public void setUnitid(String unitid) {
        this.unitid = unitid;
    }

    public String getBcd() {
        return bcd;
    }

    public void setBcd(String bcd) {
        this.bcd = bcd;
    }

    public Double getPackageQty() {
        return packageQty;
    }

    public void setPackageQty(Double packageQty) {
        this.packageQty = packageQty;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public Double getOriSalesPrice() {
        return oriSalesPrice;
    }

    public void setOriSalesPrice(Double oriSalesPrice) {
        this.oriSalesPrice = oriSalesPrice;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(Double salesPrice) {
        this.salesPrice = salesPrice;
    }

    public Double getSalesAmt() {
        return salesAmt;
    }

    public void setSalesAmt(Double salesAmt) {
        this.salesAmt = salesAmt;
    }

    public Double getDisAmt() {
        return disAmt;
    }

    public void setDisAmt(Double disAmt) {
        this.disAmt = disAmt;
    }

    public Integer getGift() {
        return gift;
    }

    public void setGift(Integer gift) {
        this.gift = gift;
    }

    public Integer getDel() {
        return del;
    }

    public void setDel(Integer del) {
        this.del = del;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public Date getMatuDate() {
        return matuDate;
    }

    public void setMatuDate(Date matuDate) {
        this.matuDate = matuDate;
    }

    public Integer getSno() {
        return sno;
    }

    public void setSno(Integer sno) {
        this.sno = sno;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
