/*
 * Holds one banner record as plain fields with a setter and a getter for each. Setters store
 * values unchanged and nothing is validated, so any field can be null. toString prints every
 * field, for logging.
 */
package com.b5m.b5c.entity;

public class DailySpecialBannerEntity {

    /**
     * topBnrSortNo :  //排序
     * topBnrUrl : handwap001 //跳转路径
     * topBnrImgCdnAddr : //图片地址
     * topBnrImgOrgtFileNm : b5m//名称
     * sllrId : 3015719//供应商ID
     * topBnrImgSysFileNm : b5m2//名称
     * topBnrLinkTarg : _blank//跳转标示
     * gudsId : 974645864504 //商品ID
     */

    private int topBnrSortNo;
    /**
     * Kept as a raw string; no method here parses it or checks its form.
     */
    private String topBnrUrl;
    private String topBnrImgCdnAddr;
    /**
     * Not in the field list above, but it is handled like the others, including in toString.
     */
    private String topBnrImgPcCdnAddr;
    private String topBnrImgOrgtFileNm;
    private String sllrId;
    private String topBnrImgSysFileNm;
    private String topBnrLinkTarg;
    /**
     * Kept as a String rather than a number: the sample 974645864504 is larger than the int
     * maximum 2147483647, and other entities' ids such as "0613109138" carry leading zeros that a
     * numeric type would drop.
     */
    private String gudsId;

    public int getTopBnrSortNo() {
        return topBnrSortNo;
    }

    /**
     * Stores any int; a record whose value was never set reads back as the default 0, the same as
     * an explicit 0.
     */
    public void setTopBnrSortNo(int topBnrSortNo) {
        this.topBnrSortNo = topBnrSortNo;
    }

    public String getTopBnrUrl() {
        return topBnrUrl;
    }

    public void setTopBnrUrl(String topBnrUrl) {
        this.topBnrUrl = topBnrUrl;
    }

    public String getTopBnrImgCdnAddr() {
        return topBnrImgCdnAddr;
    }

    public void setTopBnrImgCdnAddr(String topBnrImgCdnAddr) {
        this.topBnrImgCdnAddr = topBnrImgCdnAddr;
    }

    public String getTopBnrImgPcCdnAddr() {
        return topBnrImgPcCdnAddr;
    }

    public void setTopBnrImgPcCdnAddr(String topBnrImgPcCdnAddr) {
        this.topBnrImgPcCdnAddr = topBnrImgPcCdnAddr;
    }

    public String getTopBnrImgOrgtFileNm() {
        return topBnrImgOrgtFileNm;
    }

    public void setTopBnrImgOrgtFileNm(String topBnrImgOrgtFileNm) {
        this.topBnrImgOrgtFileNm = topBnrImgOrgtFileNm;
    }

    public String getSllrId() {
        return sllrId;
    }

    public void setSllrId(String sllrId) {
        this.sllrId = sllrId;
    }

    public String getTopBnrImgSysFileNm() {
        return topBnrImgSysFileNm;
    }

    public void setTopBnrImgSysFileNm(String topBnrImgSysFileNm) {
        this.topBnrImgSysFileNm = topBnrImgSysFileNm;
    }

    public String getTopBnrLinkTarg() {
        return topBnrLinkTarg;
    }

    public void setTopBnrLinkTarg(String topBnrLinkTarg) {
        this.topBnrLinkTarg = topBnrLinkTarg;
    }

    public String getGudsId() {
        return gudsId;
    }

    public void setGudsId(String gudsId) {
        this.gudsId = gudsId;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation with single quotes around each string field; a
        // null field prints as 'null', which looks the same as the literal text "null".
        return "DailySpecialBannerEntity{" +
                "topBnrSortNo=" + topBnrSortNo +
                ", topBnrUrl='" + topBnrUrl + '\'' +
                ", topBnrImgCdnAddr='" + topBnrImgCdnAddr + '\'' +
                ", topBnrImgPcCdnAddr='" + topBnrImgPcCdnAddr + '\'' +
                ", topBnrImgOrgtFileNm='" + topBnrImgOrgtFileNm + '\'' +
                ", sllrId='" + sllrId + '\'' +
                ", topBnrImgSysFileNm='" + topBnrImgSysFileNm + '\'' +
                ", topBnrLinkTarg='" + topBnrLinkTarg + '\'' +
                ", gudsId='" + gudsId + '\'' +
                '}';
    }
}
