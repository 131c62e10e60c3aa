/*
 * Describes one storage plan through eight fields: a type, a length with its unit, three amounts
 * held as strings, an expiration policy and a favorite limit. An instance is built either empty
 * and then filled by setters, or all at once by the eight-argument constructor.
 */
package com.brivaro.doorbell.entity;


public class CloudStoragePlanEntity {

    private int planType;
    private int length;
    private String lengthUnit;
    private String discountAmount;
    private String receiptAmount;
    private String totalAmount;

    /**
     * expirationPolicy is a plain int code; this class gives its values no meaning.
     */
    private int expirationPolicy;
    private int favoriteLimit;

    /**
     * Leaves the four ints at 0 and the four strings at null until setters run.
     */
    public CloudStoragePlanEntity() {
    }

    /**
     * Arguments are assigned by position. The three amounts are all String and four of the values
     * are int, so swapped arguments compile without error; the amount order is discountAmount,
     * receiptAmount, totalAmount.
     */
    public CloudStoragePlanEntity(int planType, int length, String lengthUnit, String discountAmount, String receiptAmount, String totalAmount, int expirationPolicy, int favoriteLimit) {
        this.planType = planType;
        this.length = length;
        this.lengthUnit = lengthUnit;
        this.discountAmount = discountAmount;
        this.receiptAmount = receiptAmount;
        this.totalAmount = totalAmount;
        this.expirationPolicy = expirationPolicy;
        this.favoriteLimit = favoriteLimit;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getLengthUnit() {
        return lengthUnit;
    }

    public void setLengthUnit(String lengthUnit) {
        this.lengthUnit = lengthUnit;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getReceiptAmount() {
        return receiptAmount;
    }

    public void setReceiptAmount(String receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getExpirationPolicy() {
        return expirationPolicy;
    }

    public void setExpirationPolicy(int expirationPolicy) {
        this.expirationPolicy = expirationPolicy;
    }

    public int getFavoriteLimit() {
        return favoriteLimit;
    }

    public void setFavoriteLimit(int favoriteLimit) {
        this.favoriteLimit = favoriteLimit;
    }

    /**
     * Prints all eight fields in declaration order, strings in single quotes and ints bare.
     */
    @Override
    public String toString() {
        return "CloudStoragePlanEntity{" +
                "planType=" + planType +
                ", length=" + length +
                ", lengthUnit='" + lengthUnit + '\'' +
                ", discountAmount='" + discountAmount + '\'' +
                ", receiptAmount='" + receiptAmount + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", expirationPolicy=" + expirationPolicy +
                ", favoriteLimit=" + favoriteLimit +
                '}';
    }
}
