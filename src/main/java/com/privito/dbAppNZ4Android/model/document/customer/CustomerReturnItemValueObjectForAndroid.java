/*
 * Forward path: calAmt and calDis turn original price, quantity and discount percent into unit
 * price, amount and discount amount. Reverse path: calDiscount starts from a typed discount amount
 * and derives amount, unit price and percent. Both paths write the same inherited fields.
 */
package com.privito.dbAppNZ4Android.model.document.customer;

import cn.com.huangwei.mathUtil.MathUtil;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.customerDocumentValueObject.customerReturnValueObject.CustomerReturnItemValueObject;

/**
 * 客户退货单明细（界面用）：改数量、原价、折扣、折扣额时重算金额
 */
public class CustomerReturnItemValueObjectForAndroid extends CustomerReturnItemValueObject {

	public void addItemQty() {
		this.setItemQty(MathUtil.add(getQty(), 1));
	}

	public void subItemQty() {
		// Does nothing once the quantity is 1 or less, so decrementing stops at 1.
		if (this.getQty() > (double) 1)
			this.setItemQty(MathUtil.sub(getQty(), 1));
	}

	public void setItemQty(double qty) {
		this.setQty(qty);
		calAmt();
	}

	public void setItemOriPrice(double oriPrice) {
		// A line whose gift flag is not 0 keeps its price; the new value is dropped.
		if (this.getGift() == 0) {
			this.setOriSalesPrice(oriPrice);
			calAmt();
		}
	}

	/**
	 * The original amount is written first because calDis reads it. E.g. price 20, qty 2, discount
	 * 75 gives 40, unit price 15, amount 30 and discount amount 10.
	 */
	public void calAmt() {
		this.setOriSalesAmt(MathUtil.round(MathUtil.mul(this.getOriSalesPrice(), this.getQty()), 4));
		calDis();
	}

	private void calDis() {
		this.setSalesPrice(MathUtil.round(MathUtil.mul(this.getOriSalesPrice(), MathUtil.div(this.getDiscount(), 100, 12)), 6));
		this.setSalesAmt(MathUtil.round(MathUtil.mul(this.getSalesPrice(), this.getQty()), 4));
		this.setDisAmt(MathUtil.sub(this.getOriSalesAmt(), this.getSalesAmt()));
	}

	private void calDiscount() {
		this.setSalesAmt(MathUtil.sub(this.getOriSalesAmt(), this.getDisAmt()));
		// A zero quantity makes the unit price fall back to the original price; a zero original
		// amount leaves the discount percent unchanged.
		if (this.getQty().doubleValue() != 0)
			this.setSalesPrice(MathUtil.div(this.getSalesAmt(), this.getQty(), 6));
		else
			this.setSalesPrice(this.getOriSalesPrice());
		if (this.getOriSalesAmt().doubleValue() != 0)
			this.setDiscount(MathUtil.div(MathUtil.mul(this.getSalesAmt(), 100), this.getOriSalesAmt(), 10));
	}

	public void setItemDiscount(double discount) {
		this.setDiscount(discount);
		calDis();
	}

	public void setItemDisAmt(double disAmt) {
		this.setDisAmt(disAmt);
		calDiscount();
	}
}
