/*
 * Holds one brand entry like DailySpecialHotBrandEntity plus a discountVal double, as plain fields
 * with a setter and a getter for each. Setters store values unchanged and nothing is validated.
 * toString prints all nine fields, discountVal first. The class extends neither brand class, so
 * values must be copied field by field to move between them.
 */
package com.b5m.b5c.entity;

public class DailySpecialNewBrandEntity {

    /**
     * gudsImgCdnAddr :
     * num : 0
     * discountVal : 0.7
     * brndImg :
     * gudsId : 0307999238
     * brndStrNm : 品牌21
     * brndTopImg :
     * sllrId :
     * brndStrEngNm : 品牌21
     */
    private double discountVal;
    private int num;
    private String gudsImgCdnAddr;
    private String brndImg;
    /**
     * String keeps leading zeros: the sample "0307999238" as a number would lose the first digit.
     */
    private String gudsId;
    private String brndStrNm;
    private String brndTopImg;
    /**
     * Empty in the sample, so both "" and null can appear.
     */
    private String sllrId;
    private String brndStrEngNm;

    /**
     * Returns the stored double, e.g. 0.7 in the sample, or 0.0 when never set; no range is
     * enforced.
     */
    public double getDiscountVal() {
        return discountVal;
    }

    public void setDiscountVal(double discountVal) {
        this.discountVal = discountVal;
    }

    public int getNum() {
        return num;
    }

    /**
     * Stores any int; a value never set reads back as 0, matching the sample.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public String getGudsImgCdnAddr() {
        return gudsImgCdnAddr;
    }

    public void setGudsImgCdnAddr(String gudsImgCdnAddr) {
        this.gudsImgCdnAddr = gudsImgCdnAddr;
    }

    public String getBrndImg() {
        return brndImg;
    }

    public void setBrndImg(String brndImg) {
        this.brndImg = brndImg;
    }

    public String getGudsId() {
        return gudsId;
    }

    public void setGudsId(String gudsId) {
        this.gudsId = gudsId;
    }

    public String getBrndStrNm() {
        return brndStrNm;
    }

    public void setBrndStrNm(String brndStrNm) {
        this.brndStrNm = brndStrNm;
    }

    public String getBrndTopImg() {
        return brndTopImg;
    }

    public void setBrndTopImg(String brndTopImg) {
        this.brndTopImg = brndTopImg;
    }

    public String getSllrId() {
        return sllrId;
    }

    public void setSllrId(String sllrId) {
        this.sllrId = sllrId;
    }

    public String getBrndStrEngNm() {
        return brndStrEngNm;
    }

    public void setBrndStrEngNm(String brndStrEngNm) {
        this.brndStrEngNm = brndStrEngNm;
    }

    @Override
    public String toString() {
        // Quotes each string field; a null one prints as 'null', the same as the literal text
        // "null".
        return "DailySpecialNewBrandEntity{" +
                "discountVal=" + discountVal +
                ", num=" + num +
                ", gudsImgCdnAddr='" + gudsImgCdnAddr + '\'' +
                ", brndImg='" + brndImg + '\'' +
                ", gudsId='" + gudsId + '\'' +
                ", brndStrNm='" + brndStrNm + '\'' +
                ", brndTopImg='" + brndTopImg + '\'' +
                ", sllrId='" + sllrId + '\'' +
                ", brndStrEngNm='" + brndStrEngNm + '\'' +
                '}';
    }
}
