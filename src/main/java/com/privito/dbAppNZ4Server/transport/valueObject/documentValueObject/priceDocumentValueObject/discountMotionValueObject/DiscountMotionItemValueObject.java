/*
 * Holds one line of a DiscountMotionValueObject: an sno and a disAmt, each a boxed value that
 * stays null until set, with plain accessors over AbstractDocumentItemValueObject.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.priceDocumentValueObject.discountMotionValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

public class DiscountMotionItemValueObject extends AbstractDocumentItemValueObject {

    private Integer sno;
    private Double disAmt;

    public Double getDisAmt() {
        return disAmt;
    }

    public void setDisAmt(Double disAmt) {
        this.disAmt = disAmt;
    }

    public Integer getSno() {
        return sno;
    }

    public void setSno(Integer sno) {
        this.sno = sno;
    }
}
