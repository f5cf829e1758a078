/*
 * One year's slice of a member's activity: top-ups, gifts, purchases, returns, purchase count and
 * points earned and used. It mirrors the lifetime totals of MemberBalanceValueObject without the
 * balance fields and is stored in that class's yearBalances list. Everything is boxed and null
 * until set.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.baseValueObject.vipValueObject.memberValueObject.dateBalanceValueObject;

import java.io.Serializable;

/**
 * 会员年度余额
 */
public class MemberYearBalanceValueObject implements Serializable {
	/**
	 * The year is the only field telling entries apart; nothing here stops two entries in one list
	 * sharing a year.
	 */
	private Integer year;	// 年度
	private Double totInAmt;	// 充值
	private Double totGiftInAmt;	// 赠送
	private Double totSaleAmt;	// 消费
	private Double totRetAmt;	// 退货
	/**
	 * Counts and points are Integer while money amounts are Double.
	 */
	private Integer totSaleCnt;	// 消费次数
	private Integer totInIntegral;	// 积分
	private Integer totUseIntegral;	// 使用积分

	public MemberYearBalanceValueObject() {
	}

	public Integer getYear() {
		return year;
	}

	public void setYear(Integer year) {
		this.year = year;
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
}
