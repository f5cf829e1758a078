/*
 * Holds a member's stored-value balance, lifetime top-up, gift, purchase and return totals, points
 * figures, and a list of per-year breakdowns. Amounts are Double and counts and points Integer,
 * all boxed and null until set; nothing here checks that the yearly records add up to the lifetime
 * totals.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.dateBalanceValueObject.MemberYearBalanceValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 会员余额、积分
 */
public class MemberBalanceValueObject implements Serializable {
	private Double balAmt;	// 余额
	private Double totInAmt;	// 累计充值
	private Double totGiftInAmt;	// 累计赠送
	private Double totSaleAmt;	// 累计消费
	private Double totRetAmt;	// 累计退货
	private Integer totSaleCnt;	// 累计消费次数
	/**
	 * Points are whole numbers, and the balance is stored on its own rather than derived from
	 * accumulated minus used points.
	 */
	private Integer balIntegral;	// 积分余额
	private Integer totInIntegral;	// 累计积分
	private Integer totUseIntegral;	// 累计使用积分
	/**
	 * Starts as an empty ArrayList so callers can add years without creating a list.
	 */
	private Collection<MemberYearBalanceValueObject> yearBalances = new ArrayList<MemberYearBalanceValueObject>();	// 年度余额

	public MemberBalanceValueObject() {
	}

	public Double getBalAmt() {
		return balAmt;
	}

	public void setBalAmt(Double balAmt) {
		this.balAmt = balAmt;
	}

	public Double getTotInAmt() {
		return totInAmt;
	}

	public void setTotInAmt(Double totInAmt) {
		this.totInAmt = totInAmt;
	}

	public Double getTotGiftInAmt() {
		return totGiftInAmt;
	}

	public void setTotGiftInAmt(Double totGiftInAmt) {
		this.totGiftInAmt = totGiftInAmt;
	}

	public Double getTotSaleAmt() {
		return totSaleAmt;
	}

	public void setTotSaleAmt(Double totSaleAmt) {
		this.totSaleAmt = totSaleAmt;
	}

	public Double getTotRetAmt() {
		return totRetAmt;
	}

	public void setTotRetAmt(Double totRetAmt) {
		this.totRetAmt = totRetAmt;
	}

	public Integer getTotSaleCnt() {
		return totSaleCnt;
	}

	public void setTotSaleCnt(Integer totSaleCnt) {
		this.totSaleCnt = totSaleCnt;
	}

	public Integer getBalIntegral() {
		return balIntegral;
	}

	public void setBalIntegral(Integer balIntegral) {
		this.balIntegral = balIntegral;
	}

	public Integer getTotInIntegral() {
		return totInIntegral;
	}

	public void setTotInIntegral(Integer totInIntegral) {
		this.totInIntegral = totInIntegral;
	}

	public Integer getTotUseIntegral() {
		return totUseIntegral;
	}

	public void setTotUseIntegral(Integer totUseIntegral) {
		this.totUseIntegral = totUseIntegral;
	}

	/**
	 * Returns the held collection itself, so adding or removing through it changes this object.
	 */
	public Collection<MemberYearBalanceValueObject> getYearBalances() {
		return yearBalances;
	}

	/**
	 * Replaces the list reference; passing null makes getYearBalances return null.
	 */
	public void setYearBalances(Collection<MemberYearBalanceValueObject> yearBalances) {
		this.yearBalances = yearBalances;
	}
}
