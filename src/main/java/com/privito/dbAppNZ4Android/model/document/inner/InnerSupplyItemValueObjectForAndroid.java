/*
 * Recomputes a line item's dependent values each time quantity, original price, discount or
 * discount amount is set through these methods. Quantity and price changes go through calAmt, then
 * calDis. A new discount runs calDis, which derives sales price, sales amount and discount amount.
 * A new discount amount runs calDiscount, which derives sales amount, sales price and the discount
 * itself. Plain inherited setters skip all of this.
 */
package com.privito.dbAppNZ4Android.model.document.inner;

import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.innerDocumentValueObject.innerSupplyValueObject.InnerSupplyItemValueObject;

public class InnerSupplyItemValueObjectForAndroid extends InnerSupplyItemValueObject {

	public void addItemQty() {
		this.setItemQty(MathUtil.add(getQty(), 1));
	}

	/**
	 * Leaves the quantity unchanged unless it is above 1.
	 */
	public void subItemQty() {
		if (this.getQty() > (double) 1)
			this.setItemQty(MathUtil.sub(getQty(), 1));
	}

	public void setItemQty(Double qty) {
		this.setQty(qty);
		calAmt();
	}

	/**
	 * No effect when getGift() is not 0.
	 */
	public void setItemOriPrice(Double oriPrice) {
		if (this.getGift() == 0) {
			this.setOriSalesPrice(oriPrice);
			calAmt();
		}
	}

	public void calAmt() {
		this.setOriSalesAmt(MathUtil.round(
				MathUtil.mul(this.getOriSalesPrice(), this.getQty()), 4));
		calDis();
	}

	private void calDis() {
		this.setSalesPrice(MathUtil.round(MathUtil.mul(this.getOriSalesPrice(),
				MathUtil.div(this.getDiscount(), 100, 12)), 6));
		this.setSalesAmt(MathUtil.round(MathUtil.mul(this.getSalesPrice(),
				this.getQty()), 4));
		this.setDisAmt(MathUtil.sub(this.getOriSalesAmt(), this.getSalesAmt()));
	}

	private void calDiscount() {
		this.setSalesAmt(MathUtil.sub(this.getOriSalesAmt(), this.getDisAmt()));
		if (!this.getQty().equals(new Double(0)))
			this.setSalesPrice(MathUtil.div(this.getSalesAmt(), this.getQty(),
					6));
		else
			this.setSalesPrice(this.getOriSalesPrice());
		// When the original amount is zero, the discount stays as it was.
		if (!this.getOriSalesAmt().equals(new Double(0)))
			this.setDiscount(MathUtil.div(MathUtil.mul(this.getSalesAmt(), 100),
					this.getOriSalesAmt(), 10));
	}

	public void setItemDiscount(Double discount) {
		this.setDiscount(discount);
		calDis();
	}

	public void setItemDisAmt(Double disAmt) {
		this.setDisAmt(disAmt);
		calDiscount();
	}
}
