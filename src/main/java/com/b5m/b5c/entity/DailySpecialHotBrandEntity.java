/*
 * Holds one brand entry as plain fields with a setter and a getter for each, storing values
 * unchanged with no checks. toString prints all eight fields for logging. It has the same fields
 * as DailySpecialNewBrandEntity except discountVal, but the two share no common type, so code
 * handling both must treat them separately.
 */
package com.b5m.b5c.entity;

public class DailySpecialHotBrandEntity {

    /**
     * gudsImgCdnAddr : //图片
     * num : 0 //位置1->3
     * brndImg : //品牌商标图片
     * gudsId : 0276074652 //商品id
     * brndStrNm : 品牌11 //品牌名称
     * brndTopImg : //品牌头图
     * sllrId :
     * brndStrEngNm : 品牌11 //品牌英文名称
     */

    private int num;
    private String gudsImgCdnAddr;
    private String brndImg;
    /**
     * Kept as a String so leading zeros survive: the sample "0276074652" as an int would become
     * 276074652.
     */
    private String gudsId;
    private String brndStrNm;
    private String brndTopImg;
    /**
     * Empty in the sample, so callers may receive "" as well as null.
     */
    private String sllrId;
    private String brndStrEngNm;

    /**
     * Stores any int with no range check; a value that was never set reads back as 0, the same as
     * the sample 0.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public void setGudsImgCdnAddr(String gudsImgCdnAddr) {
        this.gudsImgCdnAddr = gudsImgCdnAddr;
    }

    public void setBrndImg(String brndImg) {
        this.brndImg = brndImg;
    }

    public void setGudsId(String gudsId) {
        this.gudsId = gudsId;
    }

    public void setBrndStrNm(String brndStrNm) {
        this.brndStrNm = brndStrNm;
    }

    public void setBrndTopImg(String brndTopImg) {
        this.brndTopImg = brndTopImg;
    }

    public void setSllrId(String sllrId) {
        this.sllrId = sllrId;
    }

    public void setBrndStrEngNm(String brndStrEngNm) {
        this.brndStrEngNm = brndStrEngNm;
    }

    public int getNum() {
        return num;
    }

    public String getGudsImgCdnAddr() {
        return gudsImgCdnAddr;
    }

    public String getBrndImg() {
        return brndImg;
    }

    public String getGudsId() {
        return gudsId;
    }

    public String getBrndStrNm() {
        return brndStrNm;
    }

    public String getBrndTopImg() {
        return brndTopImg;
    }

    public String getSllrId() {
        return sllrId;
    }

    public String getBrndStrEngNm() {
        return brndStrEngNm;
    }

    @Override
    public String toString() {
        // Concatenates every field, quoting string ones; a null field prints as 'null'.
        return "DailySpecialHotBrandEntity{" +
                "num=" + num +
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
