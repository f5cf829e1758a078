/*
 * Holds one year of balances for an accounting subject as serializable boxed values: an overall
 * total, twelve monthly totals total01 to total12, a year and a pkuid. It extends nothing, so it
 * carries no operator-log data and registers no key words. Each field has its own getter and
 * setter. No code here computes total from the monthly figures or checks that year is set.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.otherBaseValueObject.accountValueObject;

import java.io.Serializable;

public class AccountYearValueObject implements Serializable {
    private String pkuid;
    /**
     * Every numeric field is boxed, so an unset value is null, and unboxing it into double or int
     * throws NullPointerException. Summing the monthly values needs a null check on each.
     */
    private Double total;
    /**
     * The two-digit suffix runs from 01 to 12, so month 3 is read with getTotal03 and month 10
     * with getTotal10. There is no indexed accessor, so code that loops over months must call each
     * getter by name.
     */
    private Double total01;
    private Double total02;
    private Double total03;
    private Double total04;
    private Double total05;
    private Double total06;
    private Double total07;
    private Double total08;
    private Double total09;
    private Double total10;
    private Double total11;
    private Double total12;
    private Integer year;

    public String getPkuid() {
        return pkuid;
    }

    public void setPkuid(String pkuid) {
        this.pkuid = pkuid;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getTotal01() {
        return total01;
    }

    public void setTotal01(Double total01) {
        this.total01 = total01;
    }

    public Double getTotal02() {
        return total02;
    }

    public void setTotal02(Double total02) {
        this.total02 = total02;
    }

    public Double getTotal03() {
        return total03;
    }

    public void setTotal03(Double total03) {
        this.total03 = total03;
    }

    public Double getTotal04() {
        return total04;
    }

    public void setTotal04(Double total04) {
        this.total04 = total04;
    }

    public Double getTotal05() {
        return total05;
    }

    public void setTotal05(Double total05) {
        this.total05 = total05;
    }

    public Double getTotal06() {
        return total06;
    }

    public void setTotal06(Double total06) {
        this.total06 = total06;
    }

    public Double getTotal07() {
        return total07;
    }

    public void setTotal07(Double total07) {
        this.total07 = total07;
    }

    public Double getTotal08() {
        return total08;
    }

    public void setTotal08(Double total08) {
        this.total08 = total08;
    }

    public Double getTotal09() {
        return total09;
    }

    public void setTotal09(Double total09) {
        this.total09 = total09;
    }

    public Double getTotal10() {
        return total10;
    }

    public void setTotal10(Double total10) {
        this.total10 = total10;
    }

    public Double getTotal11() {
        return total11;
    }

    public void setTotal11(Double total11) {
        this.total11 = total11;
    }

    public Double getTotal12() {
        return total12;
    }

    public void setTotal12(Double total12) {
        this.total12 = total12;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }
}
