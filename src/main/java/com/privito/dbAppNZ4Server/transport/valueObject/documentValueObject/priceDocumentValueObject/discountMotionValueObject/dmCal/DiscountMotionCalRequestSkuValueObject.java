/*
 * Holds one line of a discount calculation request and turns it into a response line. Besides the
 * inherited item fields it carries amt, disAmt and the gift and show flags.
 * DiscountMotionCalRequestValueObject.execDatas calls copy2Response once for each distinct key and
 * adds later duplicates into that copy.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

public class DiscountMotionCalRequestSkuValueObject extends AbstractDocumentItemValueObject {
	/**
	 * These four fields start at zero rather than null, so a line that is never set adds 0 to sums
	 * and appears as "0" in grouping keys.
	 */
	private Double amt = new Double(0d);
	private Double disAmt = new Double(0d);
	private Integer gift = new Integer(0);
	private Integer show = new Integer(0);

	public Double getDisAmt() {
		return disAmt;
	}
	public void setDisAmt(Double disAmt) {
		this.disAmt = disAmt;
	}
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

	public Double getAmt() {
		return amt;
	}

	public void setAmt(Double amt) {
		this.amt = amt;
	}


	/**
	 * A null quantity becomes 0 in the copy. discountCode and existDm are not copied, so the
	 * response line starts with null and false for them.
	 */
	public DiscountMotionCalResponseSkuValueObject copy2Response() {
		DiscountMotionCalResponseSkuValueObject result = new DiscountMotionCalResponseSkuValueObject();
		result.setPkuid(this.getPkuid());
		result.setSkuno(this.getSkuno());
		result.setSkuName(this.getSkuName());
		result.setUnitDesc(this.getUnitDesc());
		result.setSpec(this.getSpec());
		result.setModel(this.getModel());
		result.setUnitid(this.getUnitid());
		result.setSalUnit(this.getSalUnit());
		result.setBcd(this.getBcd());
		result.setPackageQty(this.getPackageQty());
		result.setQty(this.getQty() != null ? this.getQty().doubleValue() : 0d);
		result.setNotes(this.getNotes());
		result.setAmt(this.getAmt());
		result.setDisAmt(this.getDisAmt());
		result.setGift(this.getGift());
		result.setShow(this.getShow());

		return result;
	}
}
