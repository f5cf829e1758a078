/*
 * Carries a discount-motion document header: orgCode and orgName, a startDate to endDate window,
 * cycleValue, salesType, validDate and giftQty. It also holds three collections:
 * DiscountMotionItemValueObject lines, DocumentExtValueObject extensions and
 * DiscountMotionGiftValueObject gifts. Each accessor reads or writes its field directly, so the
 * class itself neither compares the dates nor checks giftQty against the gifts collection. Callers
 * fill the collections either by adding to what the getters return or by replacing them through
 * the setters.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class DiscountMotionValueObject extends AbstractDocumentValueObject {

    private String orgCode;
    private String orgName;
    /**
     * The three Date fields are kept by reference; a Date returned by a getter is the stored
     * object, so mutating it changes this document.
     */
    private Date startDate;
    private Date endDate;
    private Integer cycleValue;
    private Integer salesType;
    private Date validDate;
    /**
     * Boxed Double, null until set; unboxing a null giftQty into a double throws
     * NullPointerException.
     */
    private Double giftQty;
    private Collection<DiscountMotionItemValueObject> items = new ArrayList<DiscountMotionItemValueObject>();
    private Collection<DocumentExtValueObject> exts = new ArrayList<DocumentExtValueObject>();
    /**
     * Empty ArrayList by default like items and exts, so all three getters return a non-null
     * collection until a setter puts in null.
     */
    private Collection<DiscountMotionGiftValueObject> gifts = new ArrayList<DiscountMotionGiftValueObject>();

    public Integer getSalesType() {
        return salesType;
    }

    public void setSalesType(Integer salesType) {
        this.salesType = salesType;
    }

    public Date getValidDate() {
        return validDate;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

    public Integer getCycleValue() {
        return cycleValue;
    }

    public void setCycleValue(Integer cycleValue) {
        this.cycleValue = cycleValue;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Collection<DocumentExtValueObject> getExts() {
        return exts;
    }

    public void setExts(Collection<DocumentExtValueObject> exts) {
        this.exts = exts;
    }

    public Double getGiftQty() {
        return giftQty;
    }

    public void setGiftQty(Double giftQty) {
        this.giftQty = giftQty;
    }

    public Collection<DiscountMotionGiftValueObject> getGifts() {
        return gifts;
    }

    public void setGifts(Collection<DiscountMotionGiftValueObject> gifts) {
        this.gifts = gifts;
    }

    public Collection<DiscountMotionItemValueObject> getItems() {
        return items;
    }

    public void setItems(Collection<DiscountMotionItemValueObject> items) {
        this.items = items;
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

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
