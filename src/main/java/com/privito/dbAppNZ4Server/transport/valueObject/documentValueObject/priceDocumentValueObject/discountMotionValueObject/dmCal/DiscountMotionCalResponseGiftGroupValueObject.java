/*
 * Tracks a pool of gift sets for one discountCode. It keeps a maximum, raised with addMaxSuiteQty,
 * and a used count, raised with addUsedSuiteQty, and reports the difference between them. Both
 * counters are reset from null to zero before any arithmetic, so a null passed to setMaxSuiteQty
 * does not break the later calls.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal;

import cn.com.huangwei.mathUtil.MathUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscountMotionCalResponseGiftGroupValueObject implements Serializable {
	private String discountCode;
	private Double maxSuiteQty = new Double(0d);
	/**
	 * Has no getter or setter; addUsedSuiteQty is the only way to change it, and it is only read
	 * through getRemainingSuiteQty.
	 */
	private Double usedSuiteQty = new Double(0d);
	private List<DiscountMotionCalResponseGiftValueObject> gifts = new ArrayList<DiscountMotionCalResponseGiftValueObject>();

	public List<DiscountMotionCalResponseGiftValueObject> getGifts() {
		return gifts;
	}

	public void setGifts(List<DiscountMotionCalResponseGiftValueObject> gifts) {
		this.gifts = gifts;
	}

	public String getDiscountCode() {
		return discountCode;
	}

	public void setDiscountCode(String discountCode) {
		this.discountCode = discountCode;
	}

	public Double getMaxSuiteQty() {
		return maxSuiteQty;
	}

	public void setMaxSuiteQty(Double maxSuiteQty) {
		this.maxSuiteQty = maxSuiteQty;
	}

	/**
	 * Needed because setMaxSuiteQty can store null, while the add and remaining methods need a
	 * value to combine.
	 */
	private void initMaxSuiteQty()
	{
		if (maxSuiteQty == null)
			maxSuiteQty = new Double(0d);
	}

	public void addMaxSuiteQty(Double addSuiteQty)
	{
		initMaxSuiteQty();
		maxSuiteQty = MathUtil.add(maxSuiteQty, addSuiteQty);
	}

	private void initUsedSuiteQty()
	{
		if (usedSuiteQty == null)
			usedSuiteQty = new Double(0d);
	}
	public void addUsedSuiteQty(Double usedSuiteQty)
	{
		initUsedSuiteQty();
		this.usedSuiteQty = MathUtil.add(this.usedSuiteQty, usedSuiteQty);
	}
	/**
	 * Example: max 5 and used 3 give 2. Nothing here stops the used count from passing the
	 * maximum.
	 */
	public Double getRemainingSuiteQty()
	{
		initMaxSuiteQty();
		initUsedSuiteQty();
		return MathUtil.sub(maxSuiteQty, usedSuiteQty);
	}

	/**
	 * True only when the remainder is strictly positive, so max 5 and used 5 gives false.
	 */
	public boolean hasRemainingSuiteQty(){
		Double remainingSuiteQty = getRemainingSuiteQty();
		return remainingSuiteQty.compareTo(new Double(0d)) > 0;
	}
}
