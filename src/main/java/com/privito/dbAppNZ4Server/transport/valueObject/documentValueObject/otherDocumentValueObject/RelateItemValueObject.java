/*
 * Holds one line of a relate document as plain mutable fields, each with a getter and setter, on
 * top of whatever AbstractDocumentItemValueObject supplies. CustCropRelateValueObject,
 * CustSkuCateRelateValueObject and PlantDiseaseRelateValueObject each keep a collection of these
 * as their items. No accessor validates, converts or defaults anything, so each field reads back
 * exactly what was last set, and null until then.
 */
package com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.otherDocumentValueObject;

import com.privito.dbAppNZ4Server.transport.valueObject.documentValueObject.AbstractDocumentItemValueObject;

public class RelateItemValueObject extends AbstractDocumentItemValueObject {

    /**
     * Boxed Integer, like the Double and other Integer fields here, so an unset value is null;
     * unboxing it into an int or double throws NullPointerException.
     */
    private Integer sno;
    private String imageUrl;
    /**
     * Stored as given; nothing here relates price to finQty or rounds either one.
     */
    private Double price;
    private Double finQty;
    private String brandno;
    private String brandName;
    private Integer toxiCity;
    private String materialInfo;
    private String effectInfo;
    private String skuNotes;

    public Integer getSno() {
        return sno;
    }

    public void setSno(Integer sno) {
        this.sno = sno;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getFinQty() {
        return finQty;
    }

    public void setFinQty(Double finQty) {
        this.finQty = finQty;
    }

    public String getBrandno() {
        return brandno;
    }

    public void setBrandno(String brandno) {
        this.brandno = brandno;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public Integer getToxiCity() {
        return toxiCity;
    }

    public void setToxiCity(Integer toxiCity) {
        this.toxiCity = toxiCity;
    }

    public String getMaterialInfo() {
        return materialInfo;
    }

    public void setMaterialInfo(String materialInfo) {
        this.materialInfo = materialInfo;
    }

    public String getEffectInfo() {
        return effectInfo;
    }

    public void setEffectInfo(String effectInfo) {
        this.effectInfo = effectInfo;
    }

    public String getSkuNotes() {
        return skuNotes;
    }

    public void setSkuNotes(String skuNotes) {
        this.skuNotes = skuNotes;
    }
}
