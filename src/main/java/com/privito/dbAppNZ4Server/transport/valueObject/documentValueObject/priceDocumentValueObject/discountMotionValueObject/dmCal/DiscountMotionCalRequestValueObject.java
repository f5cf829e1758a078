/*
 * Carries a discount calculation request (docDate, orgCode, salesType and its lines) and merges
 * those lines into a response. execDatas groups the lines by gift flag, show flag, skuno and
 * unitid. Within each group it sums qty, amt and disAmt, and it stores the groups in the response
 * in the order they were first seen.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;

public class DiscountMotionCalRequestValueObject implements Serializable{
	private Date docDate;
	private String orgCode;
	private Integer salesType;
	/**
	 * Starts as an empty list, so execDatas on a new request sets an empty main-line collection;
	 * setting null here makes execDatas throw when it iterates.
	 */
	private Collection<DiscountMotionCalRequestSkuValueObject> skus = new ArrayList<DiscountMotionCalRequestSkuValueObject>(); // AbstractDocumentItemValueObject

	public Date getDocDate() {
		return docDate;
	}

	public void setDocDate(Date docDate) {
		this.docDate = docDate;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public Collection<DiscountMotionCalRequestSkuValueObject> getSkus() {
		return skus;
	}

	public void setSkus(Collection<DiscountMotionCalRequestSkuValueObject> skus) {
		this.skus = skus;
	}

	public Integer getSalesType() {
		return salesType;
	}

	public void setSalesType(Integer salesType) {
		this.salesType = salesType;
	}

	/**
	 * addInfo takes primitive doubles, so when a key repeats, that line's qty, amt and disAmt are
	 * unboxed and must not be null.
	 */
	public void execDatas(DiscountMotionCalResponseValueObject calResponse) {
		LinkedHashMap<String, DiscountMotionCalResponseSkuValueObject> result = new LinkedHashMap<String, DiscountMotionCalResponseSkuValueObject>();
		for(DiscountMotionCalRequestSkuValueObject sku : skus)
		{
			// Example: gift 1, show 0, skuno "A1", unitid "U" gives "10^A1^U". The same item with
			// gift 0 gives "00^A1^U" and forms a separate group.
			String skuKey = new StringBuilder().append(sku.getGift()).append(sku.getShow()).
					append("^").append(DiscountMotionCalResponseSkuValueObject.getSkuKey(sku.getSkuno(), sku.getUnitid())).toString();
			// The first line with a key becomes the response line, so its notes and other fields
			// that are not summed are the ones kept; later lines only add to qty, amt and disAmt.
			if(result.containsKey(skuKey))
			{
				DiscountMotionCalResponseSkuValueObject responseSku = result.get(skuKey);
				responseSku.addInfo(sku.getQty(), sku.getAmt(), sku.getDisAmt());
			}
			else
				result.put(skuKey, sku.copy2Response());
		}

		// values() is a live view of the map, not an ArrayList, so calling add on the stored
		// mainSkus throws UnsupportedOperationException. Any mainSkus the response held before are
		// replaced.
		calResponse.setMainSkus(result.values());
	}

}
