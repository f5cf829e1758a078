/*
 * Carries one product category record as a serializable bean on top of the inherited operator-log
 * data. The code setter and the name setter both call the inherited addKeyWord; the other setters
 * only store their values.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.otherBaseValueObject.custSkuCateValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.OperatorLogsValueObject;

import java.io.Serializable;
import java.util.Date;

public class CustSkuCateValueObject extends OperatorLogsValueObject implements Serializable {
    private String  cscName;    // 商品然分类名称
    private String  cscno;      // 商品然分类代码
    private Date    inDate;     // 建档时间
    private String  inPsn;      // 建档人员
    private String  notes;      // 备注
    private String  pyCode;     // 拼音码
    private Integer sno;        // 排序用

    public String getCscno() {
        return cscno;
    }

    public void setCscno(String cscno) {
        this.cscno = cscno;
        if (cscno != null) addKeyWord("jb_custskucate.cscno:" + cscno);
    }

    public String getCscName() {
        return cscName;
    }

    /**
     * Writes the lowercase column text cscname in the key word. So setCscno("A1") followed by
     * setCscName("Seeds") makes two calls, with "jb_custskucate.cscno:A1" and
     * "jb_custskucate.cscname:Seeds". A null name skips the call.
     */
    public void setCscName(String cscName) {
        this.cscName = cscName;
        if (cscName != null) addKeyWord("jb_custskucate.cscname:" + cscName);
    }

    public String getPyCode() {
        return pyCode;
    }

    public void setPyCode(String pyCode) {
        this.pyCode = pyCode;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Integer getSno() {
        return sno;
    }

    public void setSno(Integer sno) {
        this.sno = sno;
    }

    public String getInPsn() {
        return inPsn;
    }

    public void setInPsn(String inPsn) {
        this.inPsn = inPsn;
    }

    public Date getInDate() {
        return inDate;
    }

    public void setInDate(Date inDate) {
        this.inDate = inDate;
    }
}
