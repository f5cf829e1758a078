/*
 * Carries a document header keyed by orgCode and pdno, with pdName, a validDate,
 * RelateItemValueObject lines and DocumentExtValueObject extensions, on top of
 * AbstractDocumentValueObject. Every accessor passes its field straight through, so all values
 * except the two collections stay null until set.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.plantDiseaseRelateValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.RelateItemValueObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class PlantDiseaseRelateValueObject extends AbstractDocumentValueObject {

    private String orgCode;
    private String orgName;
    private String pdno;
    private String pdName;
    /**
     * Stored by reference; the getter returns the same Date, so mutating it alters this document.
     */
    private Date validDate;
    /**
     * Empty ArrayList by default, so a document built without setItems reports no lines rather
     * than null; getItems returns this live collection.
     */
    private Collection<RelateItemValueObject> items = new ArrayList<RelateItemValueObject>();
    private Collection<DocumentExtValueObject> exts =  new ArrayList<DocumentExtValueObject>();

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

    public String getPdno() {
        return pdno;
    }

    public void setPdno(String pdno) {
        this.pdno = pdno;
    }

    public String getPdName() {
        return pdName;
    }

    public void setPdName(String pdName) {
        this.pdName = pdName;
    }

    public Date getValidDate() {
        return validDate;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

    public Collection<RelateItemValueObject> getItems() {
        return items;
    }

    /**
     * Swaps in the caller's collection without copying, so later changes the caller makes to it
     * show up here.
     */
    public void setItems(Collection<RelateItemValueObject> items) {
        this.items = items;
    }

    public Collection<DocumentExtValueObject> getExts() {
        return exts;
    }

    public void setExts(Collection<DocumentExtValueObject> exts) {
        this.exts = exts;
    }
}
