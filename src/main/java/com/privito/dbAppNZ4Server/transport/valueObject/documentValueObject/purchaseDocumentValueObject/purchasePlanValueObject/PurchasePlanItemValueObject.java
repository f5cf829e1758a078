/*
 * Holds the values of one document item line on top of AbstractDocumentItemValueObject: order and
 * purchase amounts, quantity and price, tax and no-tax figures, a contact code and name, a gift
 * value and an sno. Each field is a boxed or String type that is null until set. Each getter and
 * setter pair only reads or replaces its own field, with no checks and no derived values, so any
 * calculation must be done by the code that fills the object.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.purchaseDocumentValueObject.purchasePlanValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

public class PurchasePlanItemValueObject extends AbstractDocumentItemValueObject {
    /**
     * orderAmt and orderQty are stored independently, and nothing here ties orderAmt to orderQty
     * times a price, so the two figures agree only if the caller sets them consistently.
     */
    private Double orderAmt;
    private Double orderQty;
    private String conName;
    private String conno;
    /**
     * gift is an Integer rather than an int, so an unset value reads as null, which is distinct
     * from 0; unboxing a null gift into an int throws NullPointerException.
     */
    private Integer gift;
    private Double inTax;
    private Double noTaxAmt;
    private Double purAmt;
    private Double purPrice;
    private Integer sno;

    public Double getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(Double orderAmt) {
        this.orderAmt = orderAmt;
    }

    public Double getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(Double orderQty) {
        this.orderQty = orderQty;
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
}
