/*
 * Carries a result code, a timestamp, a promotional text and a list of service plans, each plan a
 * ServicePlansBean with its own length, prices and limits. The outer object only holds the list.
 * Every field is set through setters and read back through getters with no checking or conversion.
 */
package com.brivaro.doorbell.entity;

import java.util.List;

public class CloudStorageEntity {


    /**
     * Unset numeric fields stay at 0 and unset strings at null, because no field has an
     * initializer.
     */
    private int code;
    private long timestamp;
    private String cloudServicePromotedDocment;
    /**
     * Null until setServicePlans is called, so code that loops over getServicePlans must handle
     * null; the list is stored as passed, not copied.
     */
    private List<ServicePlansBean> servicePlans;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCloudServicePromotedDocment() {
        return cloudServicePromotedDocment;
    }

    public void setCloudServicePromotedDocment(String cloudServicePromotedDocment) {
        this.cloudServicePromotedDocment = cloudServicePromotedDocment;
    }

    public List<ServicePlansBean> getServicePlans() {
        return servicePlans;
    }

    public void setServicePlans(List<ServicePlansBean> servicePlans) {
        this.servicePlans = servicePlans;
    }

    /**
     * Static nested, so a plan can be created without an outer CloudStorageEntity instance.
     */
    public static class ServicePlansBean {

        private String planId;
        /**
         * A bare count whose meaning comes from lengthUnit; a length of 12 says nothing without
         * the unit string beside it.
         */
        private int length;
        private String lengthUnit;
        /**
         * All four amounts are kept as text, so this class does no arithmetic or rounding;
         * comparing prices needs parsing elsewhere.
         */
        private String receiptAmount;
        private String totalAmount;
        private String userReceiptAmount;
        private String userTotalAmount;
        /**
         * favoriteLimit is an int while favoriteSize is a String, so the two are read and compared
         * differently.
         */
        private int favoriteLimit;
        private int rolloverDay;
        private String promoLabel;
        private String favoriteSize;

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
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

        public String getUserReceiptAmount() {
            return userReceiptAmount;
        }

        public void setUserReceiptAmount(String userReceiptAmount) {
            this.userReceiptAmount = userReceiptAmount;
        }

        public String getUserTotalAmount() {
            return userTotalAmount;
        }

        public void setUserTotalAmount(String userTotalAmount) {
            this.userTotalAmount = userTotalAmount;
        }

        public int getFavoriteLimit() {
            return favoriteLimit;
        }

        public void setFavoriteLimit(int favoriteLimit) {
            this.favoriteLimit = favoriteLimit;
        }

        public int getRolloverDay() {
            return rolloverDay;
        }

        public void setRolloverDay(int rolloverDay) {
            this.rolloverDay = rolloverDay;
        }

        public String getPromoLabel() {
            return promoLabel;
        }

        public void setPromoLabel(String promoLabel) {
            this.promoLabel = promoLabel;
        }

        public String getFavoriteSize() {
            return favoriteSize;
        }

        public void setFavoriteSize(String favoriteSize) {
            this.favoriteSize = favoriteSize;
        }

        /**
         * Quotes string fields and leaves ints bare, so a plan with planId p1 and length 12 begins
         * ServicePlansBean{planId='p1', length=12, and a null promoLabel prints as
         * promoLabel='null'.
         */
        @Override
        public String toString() {
            return "ServicePlansBean{" +
                    "planId='" + planId + '\'' +
                    ", length=" + length +
                    ", lengthUnit='" + lengthUnit + '\'' +
                    ", receiptAmount='" + receiptAmount + '\'' +
                    ", totalAmount='" + totalAmount + '\'' +
                    ", userReceiptAmount='" + userReceiptAmount + '\'' +
                    ", userTotalAmount='" + userTotalAmount + '\'' +
                    ", favoriteLimit=" + favoriteLimit +
                    ", rolloverDay=" + rolloverDay +
                    ", promoLabel='" + promoLabel + '\'' +
                    ", favoriteSize='" + favoriteSize + '\'' +
                    '}';
        }
    }
}
