/*
 * Holds a retail document header on top of AbstractDocumentValueObject: a collection of
 * RetailDataItemValueObject lines, a collection of DocumentFinValueObject payment entries, and
 * header values, namely totals, received and change amounts, cashPsn, deviceno, transno, org, whno
 * and whName fields, salesType, transType and useMemberPoint. Both collections start as empty
 * ArrayList instances, so a new object can be filled by adding to what getItems and getPayFins
 * return. No method computes anything. Totals and the received and change amounts hold whatever
 * was set, and keeping them consistent with items and payFins is left to the code that fills the
 * object.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.saleDocumentValueObject.retailDataValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentFinValueObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 零售资料：单据头值对象
 */
public class RetailDataValueObject extends AbstractDocumentValueObject {

    /**
     * Both collections start as empty lists, so getItems and getPayFins return null only after a
     * setter has been given null.
     */
    private Collection<RetailDataItemValueObject> items=new ArrayList<>();
    private Collection<DocumentFinValueObject> payFins=new ArrayList<>();
    /**
     * accAmt, disAmt and totalAmt are not summed from items or payFins; they keep their last set
     * values, even after those collections change.
     */
    private Double accAmt;
    private String conno;
    private String cashPsn;
    private String cashPsnName;
    private String createDocode;
    private String deviceno;
    private Double disAmt;
    private String orgCode;
    private String orgName;
    /**
     * salesType, transType and useMemberPoint are Integers read back exactly as stored. This class
     * defines no allowed values for them, and null means they were never set.
     */
    private Integer salesType;
    private Double totalAmt;
    private Integer transType;
    private String transno;
    private Integer useMemberPoint;
    private String whName;
    private String whno;
    /**
     * receAmt and changeAmt are separate stored fields, and neither one is derived from the other
     * or from totalAmt. For example, on a new object, setting receAmt to 100.0 leaves changeAmt
     * null until the caller sets it.
     */
    private Double receAmt;
    private Double changeAmt;

    public Double getReceAmt() {
        return receAmt;
    }

    public void setReceAmt(Double receAmt) {
        this.receAmt = receAmt;
    }

    public Double getChangeAmt() {
        return changeAmt;
    }

    public void setChangeAmt(Double changeAmt) {
        this.changeAmt = changeAmt;
    }

    public String getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public String getTransno() {
        return transno;
    }

    public void setTransno(String transno) {
        this.transno = transno;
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

    public String getWhno() {
        return whno;
    }

    public void setWhno(String whno) {
        this.whno = whno;
    }

    public String getWhName() {
        return whName;
    }

    public void setWhName(String whName) {
        this.whName = whName;
    }

    public String getConno() {
        return conno;
    }

    public void setConno(String conno) {
        this.conno = conno;
    }

    public String getCashPsn() {
        return cashPsn;
    }

    public void setCashPsn(String cashPsn) {
        this.cashPsn = cashPsn;
    }

    public String getCashPsnName() {
        return cashPsnName;
    }

    public void setCashPsnName(String cashPsnName) {
        this.cashPsnName = cashPsnName;
    }

    public Integer getSalesType() {
        return salesType;
    }

    public void setSalesType(Integer salesType) {
        this.salesType = salesType;
    }

    public Integer getTransType() {
        return transType;
    }

    public void setTransType(Integer transType) {
        this.transType = transType;
    }

    public Double getDisAmt() {
        return disAmt;
    }

    public void setDisAmt(Double disAmt) {
        this.disAmt = disAmt;
    }

    public Double getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(Double totalAmt) {
        this.totalAmt = totalAmt;
    }

    public Integer getUseMemberPoint() {
        return useMemberPoint;
    }

    public void setUseMemberPoint(Integer useMemberPoint) {
        this.useMemberPoint = useMemberPoint;
    }

    public Double getAccAmt() {
        return accAmt;
    }

    public void setAccAmt(Double accAmt) {
        this.accAmt = accAmt;
    }

    public String getCreateDocode() {
        return createDocode;
    }

    public void setCreateDocode(String createDocode) {
        this.createDocode = createDocode;
    }

    public Collection<RetailDataItemValueObject> getItems() {
        return items;
    }

    /**
     * Stores the caller's collection itself rather than a copy, so later edits to that collection
     * by the caller change this document's items.
     */
    public void setItems(Collection<RetailDataItemValueObject> items) {
        this.items = items;
    }

    public Collection<DocumentFinValueObject> getPayFins() {
        return payFins;
    }

    /**
     * Replaces the payment list reference just as setItems does, and passing null here makes
     * getPayFins return null.
     */
    public void setPayFins(Collection<DocumentFinValueObject> payFins) {
        this.payFins = payFins;
    }
}
