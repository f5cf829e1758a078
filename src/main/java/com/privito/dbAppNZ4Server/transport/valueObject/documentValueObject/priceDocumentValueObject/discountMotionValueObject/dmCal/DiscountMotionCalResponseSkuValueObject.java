/*
 * Response line for a main item, built by copy2Response and grown by addInfo when execDatas meets
 * further request lines with the same key. getSkuKey forms the item-and-unit key used both for
 * grouping and for findEnabledMainSku.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

public class DiscountMotionCalResponseSkuValueObject extends AbstractDocumentItemValueObject {
	private String discountCode;
	/**
	 * Defaults to false. findEnabledMainSku only returns lines where this is false and gift is 0.
	 */
	private boolean existDm;
	private Double amt = new Double(0d);
	private Double disAmt = new Double(0d);
	private Integer gift = new Integer(0);
	private Integer show = new Integer(0);

	public Integer getGift() {
		return gift;
	}

	public void setGift(Integer gift) {
		this.gift = gift;
	}

	public Integer getShow() {
		return show;
	}

	public void setShow(Integer show) {
		this.show = show;
	}

	public boolean isExistDm() {
		return existDm;
	}

	public void setExistDm(boolean existDm) {
		this.existDm = existDm;
	}

	public String getDiscountCode() {
		return discountCode;
	}

	public void setDiscountCode(String discountCode) {
		this.discountCode = discountCode;
	}

	public Double getAmt() {
		return amt;
	}

	public void setAmt(Double amt) {
		this.amt = amt;
	}

	public Double getDisAmt() {
		return disAmt;
	}

	public void setDisAmt(Double disAmt) {
		this.disAmt = disAmt;
	}

	/**
	 * The current qty, amt and disAmt are unboxed, so none may be null. Example: qty 2, amt 10,
	 * disAmt 0 plus addInfo(3, 15, 1) gives qty 5, amt 25, disAmt 1.
	 */
	public void addInfo(double addQty, double addAmt, double addDisAmt)
	{
		setQty(this.getQty() + addQty);
		this.setAmt(this.getAmt() + addAmt);
		this.setDisAmt(this.getDisAmt() + addDisAmt);
	}

	public String getSkuKey()
	{
		return getSkuKey(this.getSkuno(), this.getUnitid());
	}

	/**
	 * String.valueOf turns a null skuno into "null", and a null unitid becomes an empty suffix. So
	 * "A1" with a null unit gives "A1^", the same key as "A1" with unit "".
	 */
	public static String getSkuKey(String skuno, String unitid)
	{
		return new StringBuilder(String.valueOf(skuno)).
				append("^").
				append(unitid == null ? "" : unitid).
				toString();
	}
}
