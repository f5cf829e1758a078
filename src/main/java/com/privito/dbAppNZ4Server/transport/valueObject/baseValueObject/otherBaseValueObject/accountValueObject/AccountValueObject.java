/*
 * Describes one accounting subject, its yearly balances and its child subjects, as a serializable
 * bean built on the inherited operator-log data. Subjects nest through subAccounts, which holds
 * more objects of this same class, so a whole subject tree travels as one object graph.
 * accountYears carries the per-year balance objects. setAccCode is the only member that calls the
 * inherited addKeyWord; every other member just stores or returns its field.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.otherBaseValueObject.accountValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.OperatorLogsValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class AccountValueObject extends OperatorLogsValueObject implements Serializable {
    private String                             accCode;         // 科目代码
    private String                             accName;         // 科目名称
    /**
     * Starts as an empty ArrayList, so a new object returns a non-null collection here until
     * setAccountYears(null) is called. The getter hands out the live collection, so adding to it
     * changes this object.
     */
    private Collection<AccountYearValueObject> accountYears = new ArrayList<>();    // 年度科目
    private String                             alias;           // 科目别名
    private Date                               inDate;          // 输入日期
    private String                             inPsn;           // 输入人员
    /**
     * The primitive booleans init, leaf and system default to false when never set, unlike the
     * Double balances, which default to null.
     */
    private boolean                            init;            // 初始标记
    /**
     * Nullable Double, so reading it into a double without a null check throws
     * NullPointerException when no balance was set.
     */
    private Double                             initTotal;       // 年度初始余额
    private boolean                            leaf;            // 是否末级科目
    private String                             mixAccName;      // 科目全称路径
    private String                             notes;           // 摘要
    private String                             outAccno;        // 对外科目代码
    private String                             parentAccCode;   // 上级科目
    private String                             parentAccName;   // 上级科目名称
    private String                             pyCode;          // 拼音码
    private boolean                            system;          // 是否系统科目
    private Double                             total;           // 金额
    /**
     * Child subjects of the same type, also starting as an empty ArrayList. Nothing here checks
     * that a child's parentAccCode matches this accCode, or that leaf is false when children
     * exist.
     */
    private Collection<AccountValueObject>     subAccounts = new ArrayList<>();

    public Double getInitTotal() {
        return initTotal;
    }

    public void setInitTotal(Double initTotal) {
        this.initTotal = initTotal;
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public String getParentAccCode() {
        return parentAccCode;
    }

    public void setParentAccCode(String parentAccCode) {
        this.parentAccCode = parentAccCode;
    }

    public String getParentAccName() {
        return parentAccName;
    }

    public void setParentAccName(String parentAccName) {
        this.parentAccName = parentAccName;
    }

    public String getOutAccno() {
        return outAccno;
    }

    public void setOutAccno(String outAccno) {
        this.outAccno = outAccno;
    }

    public String getAccCode() {
        return accCode;
    }

    /**
     * Only for a non-null code, registers "jb_accsubject.accCode:" plus the code with the
     * inherited addKeyWord, so accCode "1001" gives "jb_accsubject.accCode:1001".
     */
    public void setAccCode(String accCode) {
        this.accCode = accCode;
        if (accCode != null) addKeyWord("jb_accsubject.accCode:" + accCode);
    }

    public String getAccName() {
        return accName;
    }

    public void setAccName(String accName) {
        this.accName = accName;
    }

    public Collection<AccountYearValueObject> getAccountYears() {
        return accountYears;
    }

    /**
     * Keeps the caller's collection reference rather than copying it, so later changes the caller
     * makes show up in this object. Passing null replaces the empty default.
     */
    public void setAccountYears(Collection<AccountYearValueObject> accountYears) {
        this.accountYears = accountYears;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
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

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public String getMixAccName() {
        return mixAccName;
    }

    public void setMixAccName(String mixAccName) {
        this.mixAccName = mixAccName;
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

    public Collection<AccountValueObject> getSubAccounts() {
        return subAccounts;
    }

    /**
     * Keeps the reference in the same way as setAccountYears. After a null is passed,
     * getSubAccounts returns null, so code that walks the tree must handle that.
     */
    public void setSubAccounts(Collection<AccountValueObject> subAccounts) {
        this.subAccounts = subAccounts;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }
}
