/*
 * Carries one crop record as a serializable bean built on the inherited operator-log data. Its
 * fields are the code, name, type, icon, notes, pinyin code, sort number and creation details.
 * setCropno is the only setter that calls the inherited addKeyWord; every other setter just stores
 * its value.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.otherBaseValueObject.custCropValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.OperatorLogsValueObject;

import java.io.Serializable;
import java.util.Date;

public class CustCropValueObject extends OperatorLogsValueObject implements Serializable {
    private String cropIcon;     // 图标
    private String cropName;     // 作物名称
    private String cropType;     // 类别
    private String cropno;       // 作物代码
    private Date   inDate;       // 建档时间
    private String inPsn;        // 建档人员
    private String notes;        // 备注
    private String pyCode;       // 拼音码
    /**
     * Nullable Integer used for ordering, so a sort that unboxes it without a null check throws
     * NullPointerException for records where it was never set.
     */
    private Integer sno;         // 排序用

    public String getCropno() {
        return cropno;
    }

    /**
     * For a non-null code, registers "jb_custcrop.cropno:" plus the code, so cropno "C01" gives
     * "jb_custcrop.cropno:C01". A null code is stored in the field with no call.
     */
    public void setCropno(String cropno) {
        this.cropno = cropno;
        if (cropno != null) addKeyWord("jb_custcrop.cropno:" + cropno);
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public String getPyCode() {
        return pyCode;
    }

    public void setPyCode(String pyCode) {
        this.pyCode = pyCode;
    }

    public String getCropType() {
        return cropType;
    }

    public void setCropType(String cropType) {
        this.cropType = cropType;
    }

    public String getCropIcon() {
        return cropIcon;
    }

    public void setCropIcon(String cropIcon) {
        this.cropIcon = cropIcon;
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
