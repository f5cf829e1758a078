/*
 * Carries one warehouse record between server layers as a serializable bean, adding warehouse
 * fields to the operator-log data it inherits. Each field is read and written through a plain
 * getter and setter pair. The warehouse code setter is the only one that also passes a lookup
 * string to the inherited addKeyWord, so a record built without a code registers no key word from
 * this class.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.organizationValueObject.warehouseValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.OperatorLogsValueObject;

import java.io.Serializable;
import java.util.Date;

public class WarehouseValueObject extends OperatorLogsValueObject implements Serializable {
    /**
     * Kept as a nullable Integer rather than a boolean, so an unset value stays null, and unboxing
     * it into int or boolean throws NullPointerException.
     */
    private Integer defaultWarehouse;    // 默认仓
    private String  orgCode;             // 所属机构代码
    private String  orgName;             // 所属机构名称
    private String  addr;                // 地址
    private String  fax;                 // 传真
    /**
     * The Date reference is stored and returned as is, so a caller that changes the Date it passed
     * in, or got back, changes this record too.
     */
    private Date    inDate;              // 建档时间
    private String  inPsn;               // 建档人员
    private String  mobile;              // 手机
    private String  mpsn;                // 库管员
    private String  notes;               // 备注
    private String  pyCode;              // 拼音码
    private String  tel;                 // 电话
    /**
     * Same nullable Integer form as defaultWarehouse, so compare it with equals or check it for
     * null before unboxing.
     */
    private Integer valid;               // 有效
    private String  whName;              // 仓库名称
    private String  whno;                // 仓库代码
    private String  zipCode;             // 邮编

    public Integer getDefaultWarehouse() {
        return defaultWarehouse;
    }

    public void setDefaultWarehouse(Integer defaultWarehouse) {
        this.defaultWarehouse = defaultWarehouse;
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

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public Date getInDate() {
        return inDate;
    }

    public void setInDate(Date inDate) {
        this.inDate = inDate;
    }

    public String getInPsn() {
        return inPsn;
    }

    public void setInPsn(String inPsn) {
        this.inPsn = inPsn;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMpsn() {
        return mpsn;
    }

    public void setMpsn(String mpsn) {
        this.mpsn = mpsn;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPyCode() {
        return pyCode;
    }

    public void setPyCode(String pyCode) {
        this.pyCode = pyCode;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public Integer getValid() {
        return valid;
    }

    public void setValid(Integer valid) {
        this.valid = valid;
    }

    public String getWhName() {
        return whName;
    }

    public void setWhName(String whName) {
        this.whName = whName;
    }

    public String getWhno() {
        return whno;
    }

    /**
     * Stores the code, then, only when it is non-null, registers a key word of the form
     * table.column:value, so whno "W01" gives "jb_warehouse.whno:W01". Setting another code makes
     * another addKeyWord call, and this setter removes no earlier key word itself. Passing null
     * clears the field without any call.
     */
    public void setWhno(String whno) {
        this.whno = whno;
        if (whno != null) addKeyWord("jb_warehouse.whno:" + whno);
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
