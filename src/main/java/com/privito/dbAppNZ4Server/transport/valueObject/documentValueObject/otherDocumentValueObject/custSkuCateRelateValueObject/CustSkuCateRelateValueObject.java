/*
 * Carries a document header keyed by orgCode and cscno, with cscName, subCscName, sno and a
 * validDate, plus RelateItemValueObject lines and DocumentExtValueObject extensions, on top of
 * AbstractDocumentValueObject. It has the same shape as CustCropRelateValueObject and
 * PlantDiseaseRelateValueObject, differing in its key fields and in the extra sno and subCscName.
 * Each accessor reads or writes its field directly, with no checks.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.custSkuCateRelateValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.DocumentExtValueObject;
import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject.RelateItemValueObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class CustSkuCateRelateValueObject extends AbstractDocumentValueObject {

    private String orgCode;
    private String orgName;
    private String cscno;
    private String cscName;
    private String subCscName;
    /**
     * Boxed, so it is null until set; RelateItemValueObject lines also carry their own sno, and
     * nothing here keeps the two in step.
     */
    private Integer sno;
    private Date validDate;
    /**
     * Both collections start empty and are returned by reference, so callers may add lines
     * directly; a setter replaces the whole collection, null included.
     */
    private Collection<RelateItemValueObject> items = new ArrayList<RelateItemValueObject>();
    private Collection<DocumentExtValueObject> exts =  new ArrayList<DocumentExtValueObject>();

    public String getSubCscName() {
        return subCscName;
    }

    public void setSubCscName(String subCscName) {
        this.subCscName = subCscName;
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

    public String getCscno() {
        return cscno;
    }

    public void setCscno(String cscno) {
        this.cscno = cscno;
    }

    public String getCscName() {
        return cscName;
    }

    public void setCscName(String cscName) {
        this.cscName = cscName;
    }

    public Integer getSno() {
        return sno;
    }

    public void setSno(Integer sno) {
        this.sno = sno;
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
