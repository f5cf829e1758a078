/*
 * Collects the result of a discount calculation: the main lines, which execDatas fills, and the
 * gift groups. findEnabledMainSku looks up a main line by item and unit.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject.dmCal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class DiscountMotionCalResponseValueObject implements Serializable {
	private Collection<DiscountMotionCalResponseSkuValueObject> mainSkus = new ArrayList<DiscountMotionCalResponseSkuValueObject>();
	/**
	 * Starts as an empty list. Nothing in this class fills it; callers add to it or replace it.
	 */
	private Collection<DiscountMotionCalResponseGiftGroupValueObject> giftGroups = new ArrayList<DiscountMotionCalResponseGiftGroupValueObject>();

	public Collection<DiscountMotionCalResponseSkuValueObject> getMainSkus() {
		return mainSkus;
	}

	public void setMainSkus(Collection<DiscountMotionCalResponseSkuValueObject> mainSkus) {
		this.mainSkus = mainSkus;
	}

	public Collection<DiscountMotionCalResponseGiftGroupValueObject> getGiftGroups() {
		return giftGroups;
	}

	public void setGiftGroups(Collection<DiscountMotionCalResponseGiftGroupValueObject> giftGroups) {
		this.giftGroups = giftGroups;
	}

	/**
	 * Returns the first line, in iteration order, with gift 0, existDm false and a key equal to
	 * the one built from skuno and unitid, or null if none matches. A line with a null gift throws
	 * on unboxing when it is reached. show is not checked, so lines with any show value can match.
	 */
	public DiscountMotionCalResponseSkuValueObject findEnabledMainSku(String skuno, String unitid)
	{
		DiscountMotionCalResponseSkuValueObject result = null;
		for(DiscountMotionCalResponseSkuValueObject mainSku : mainSkus)
		{
			if (mainSku.getGift() == 0 && !mainSku.isExistDm() && mainSku.getSkuKey().equals(DiscountMotionCalResponseSkuValueObject.getSkuKey(skuno, unitid)))
			{
				result = mainSku;
				break;
			}
		}

		return result;
	}
}
