/*
 * Read-only package data plus one settable selection flag; only selected has a setter, so a list
 * can mark its choice without altering the package.
 */
package com.bririvio.intelligent.bean.cloud;

/**
 * 一个可买的云存储套餐：expirationDate 为购买月数，packageType 为报警视频保存天数，金额为元（文本）。
 * selected 只在列表里标记所选的套餐。
 */
public class CloudPackageInfo {
    private String packageId;
    private String packageName;
    /**
     * Months as int, e.g. 12 for a one-year package.
     */
    private int expirationDate;
    private int packageType;
    /**
     * Amounts as text in yuan; parse, e.g. with BigDecimal, before any arithmetic, so "9.90" keeps
     * its cents.
     */
    private String payAmount;
    private String price;
    /**
     * Extra text fields for display; this class attaches no meaning to them.
     */
    private String tag;
    private String deductions;
    private String platformDeductions;
    private boolean selected;

    public String getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getExpirationDate() {
        return expirationDate;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPrice() {
        return price;
    }

    public String getTag() {
        return tag;
    }

    public String getDeductions() {
        return deductions;
    }

    public String getPlatformDeductions() {
        return platformDeductions;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
