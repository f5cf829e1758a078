/*
 * Carries a document header keyed by orgCode and cropno, with a validDate, a list of
 * RelateItemValueObject lines and a list of DocumentExtValueObject extensions, on top of
 * AbstractDocumentValueObject. Callers fill it through the setters or by adding to the collections
 * returned from getItems and getExts.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.custCropRelateValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.RelateItemValueObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class CustCropRelateValueObject extends AbstractDocumentValueObject {

    private String orgCode;
    private String orgName;
    private String cropno;
    private String cropName;
    /**
     * The Date reference is stored and returned as is, so changing the returned object changes
     * this document's validDate too.
     */
    private Date validDate;
    /**
     * Starts as an empty ArrayList, so getItems is non-null until setItems replaces it, possibly
     * with null; the getter returns this same collection, so adds through it change this document.
     */
    private Collection<RelateItemValueObject> items = new ArrayList<RelateItemValueObject>();
    private Collection<DocumentExtValueObject> exts = new ArrayList<DocumentExtValueObject>();

    public Collection<RelateItemValueObject> getItems() {
        return items;
    }

    public void setItems(Collection<RelateItemValueObject> items) {
        this.items = items;
    }

    public Collection<DocumentExtValueObject> getExts() {
        return exts;
    }

    public void setExts(Collection<DocumentExtValueObject> exts) {
        this.exts = exts;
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

    public String getCropno() {
        return cropno;
    }

    public void setCropno(String cropno) {
        this.cropno = cropno;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public Date getValidDate() {
        return validDate;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }
}
