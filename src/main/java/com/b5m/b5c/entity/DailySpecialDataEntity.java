/*
 * Models one subject record as a three-level tree: the subject's own text and picture fields, a
 * list of GoodsEntity items, and for each item a list of OptsEntity options. Every level is plain
 * fields with setters and getters that store and return values as given, and nothing is validated.
 * Because GoodsEntity and OptsEntity are non-static inner classes, an option can only be made
 * through a goods instance, which in turn needs a subject instance. Two getters turn a "Y"/"N"
 * string into a boolean; both need their field set first.
 */
package com.b5m.b5c.entity;

import java.util.List;

public class DailySpecialDataEntity {


    /**
     * id : 8 //编号
     * subjectNm : 必买非凡,不容错过! //专题名称
     * mainTitle : 百年经典,举世震惊 //主标题
     * secondTitle : 引导消费,全球开售 //副标题
     * subjectEntrance : //专题链接地址
     * subjectType : 2 //专题类型
     * subjectStatus : 9 //专题状态
     * belongCatCd : 0 //所属分类编号
     * belongCatNm : 0 //所属分类名称
     * adapterAdrr : null //
     * webPictureAddr : //web类型商品主图
     * wapPictureAddr : //wap类型商品主图
     * appPictureAddr : //app类型商品主图
     * goods : [{"spllrId":"3245343","gudsId":"0613109138","gudsCnsNm":"外卖资源（自营）团购","contry":"中国","valuationUnit":"套","commCatCd":"0170505565","isNopostage":"N", "opts":[{"spllrId":"3245343","gudsId":"0613109138","gudsOptId":"GSXS125453015","gudsOptValMpng":"外卖","gudsOptUpcId":"null","gudsOptMngCd":"null","gudsOptRegStatCd":"null","gudsOptSaleStatCd":"null","gudsOptMinOrdQty":1,"gudsOptExpDt":null,"gudsOptStkQty":0,"gudsOptOrgPrc":11,"gudsOptSalePrc":0.01,"gudsOptBelowSalePrc":"null","gudsOptBelowSalePrcYn":"N","gudsOptBelowSalePrcMarginRate":"null","gudsOptHighSalePrc":0.01,"gudsOptHighSalePrcYn":"N","gudsOptHighSalePrcMarginRate":0,"gudsOptMidSalePrc":0.01,"gudsOptMidSalePrcYn":"N","gudsOptMidSalePrcMarginRate":0,"gudsOptLowSalePrc":0.01,"gudsOptLowSalePrcYn":"N","gudsOptLowSalePrcMarginRate":0,"gudsOptUseYn":"Y","rmbTtransFlag":false}]}]
     */

    private int id;
    private String subjectNm;
    private String mainTitle;
    private String secondTitle;
    private String subjectEntrance;
    /**
     * Held as a String although the sample value is 2, so comparisons must use text such as "2",
     * not the number.
     */
    private String subjectType;
    /**
     * Also text; the sample 9 must be compared as "9".
     */
    private String subjectStatus;
    private String belongCatCd;
    private String belongCatNm;
    /**
     * Shown as null in the sample; any code reading it must allow for null.
     */
    private String adapterAdrr;
    private String webPictureAddr;
    private String wapPictureAddr;
    private String appPictureAddr;
    /**
     * Stays null until setGoods is called; the class never creates an empty list.
     */
    private List<GoodsEntity> goods;

    /**
     * Primitive int, so a record whose id was never set reads back as 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setSubjectNm(String subjectNm) {
        this.subjectNm = subjectNm;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public void setSubjectEntrance(String subjectEntrance) {
        this.subjectEntrance = subjectEntrance;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public void setSubjectStatus(String subjectStatus) {
        this.subjectStatus = subjectStatus;
    }

    public void setBelongCatCd(String belongCatCd) {
        this.belongCatCd = belongCatCd;
    }

    public void setBelongCatNm(String belongCatNm) {
        this.belongCatNm = belongCatNm;
    }

    public void setAdapterAdrr(String adapterAdrr) {
        this.adapterAdrr = adapterAdrr;
    }

    public void setWebPictureAddr(String webPictureAddr) {
        this.webPictureAddr = webPictureAddr;
    }

    public void setWapPictureAddr(String wapPictureAddr) {
        this.wapPictureAddr = wapPictureAddr;
    }

    public void setAppPictureAddr(String appPictureAddr) {
        this.appPictureAddr = appPictureAddr;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getGoods.
     */
    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
    }

    public int getId() {
        return id;
    }

    public String getSubjectNm() {
        return subjectNm;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getSubjectEntrance() {
        return subjectEntrance;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public String getSubjectStatus() {
        return subjectStatus;
    }

    public String getBelongCatCd() {
        return belongCatCd;
    }

    public String getBelongCatNm() {
        return belongCatNm;
    }

    public String getAdapterAdrr() {
        return adapterAdrr;
    }

    public String getWebPictureAddr() {
        return webPictureAddr;
    }

    public String getWapPictureAddr() {
        return wapPictureAddr;
    }

    public String getAppPictureAddr() {
        return appPictureAddr;
    }

    /**
     * Returns the stored reference, which is null when setGoods was never called, so callers must
     * check before iterating.
     */
    public List<GoodsEntity> getGoods() {
        return goods;
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to its enclosing
     * DailySpecialDataEntity, so building one by hand takes the form subject.new GoodsEntity().
     */
    public class GoodsEntity {
        private String sllrId;

        /**
         * Reads the boolean flag, which starts false and changes only through setCollected; it
         * does not look at the iscollected string.
         */
        public boolean isCollected() {
            return isCollected;
        }

        /**
         * Writes only the boolean flag and leaves iscollected as it was, so after
         * setCollected(true) getIscollected can still return "N".
         */
        public void setCollected(boolean collected) {
            isCollected = collected;
        }

        /**
         * spllrId : 3245343
         * gudsId : 0613109138
         * gudsCnsNm : 外卖资源（自营）团购
         * contry : 中国
         * gudsImgCdnAddr :
         * valuationUnit : 套
         * commCatCd : 0170505565
         * isNopostage : N
         * iscollected : N
         * opts : [{"spllrId":"3245343","gudsId":"0613109138","gudsOptId":"GSXS125453015","gudsOptValMpng":"外卖","gudsOptUpcId":"null","gudsOptMngCd":"null","gudsOptRegStatCd":"null","gudsOptSaleStatCd":"null","gudsOptMinOrdQty":1,"gudsOptExpDt":null,"gudsOptStkQty":0,"gudsOptOrgPrc":11,"gudsOptSalePrc":0.01,"gudsOptBelowSalePrc":"null","gudsOptBelowSalePrcYn":"N","gudsOptBelowSalePrcMarginRate":"null","gudsOptHighSalePrc":0.01,"gudsOptHighSalePrcYn":"N","gudsOptHighSalePrcMarginRate":0,"gudsOptMidSalePrc":0.01,"gudsOptMidSalePrcYn":"N","gudsOptMidSalePrcMarginRate":0,"gudsOptLowSalePrc":0.01,"gudsOptLowSalePrcYn":"N","gudsOptLowSalePrcMarginRate":0,"gudsOptUseYn":"Y","rmbTtransFlag":false}]
         */

        private String gudsId;
        private String gudsCnsNm;
        private String contry;
        private String gudsImgCdnAddr;
        private String valuationUnit;
        private String commCatCd;
        private String isNopostage;
        /**
         * Raw text flag kept apart from the boolean isCollected below; no method converts one into
         * the other.
         */
        private String iscollected;
        /**
         * Null until setOpts is called; each element is an OptsEntity tied to this goods instance.
         */
        private List<OptsEntity> opts;
        /**
         * Primitive boolean, false by default; it is read and written only through isCollected and
         * setCollected.
         */
        private boolean isCollected;

        /**
         * Returns the raw string unchanged, possibly null; unlike getIsNopostage it is not turned
         * into a boolean.
         */
        public String getIscollected() {
            return iscollected;
        }

        public void setIscollected(String iscollected) {
            this.iscollected = iscollected;
        }

        public void setSllrId(String sllrId) {
            this.sllrId = sllrId;
        }

        public void setGudsId(String gudsId) {
            this.gudsId = gudsId;
        }

        public void setGudsCnsNm(String gudsCnsNm) {
            this.gudsCnsNm = gudsCnsNm;
        }

        public void setContry(String contry) {
            this.contry = contry;
        }

        public void setGudsImgCdnAddr(String gudsImgCdnAddr) {
            this.gudsImgCdnAddr = gudsImgCdnAddr;
        }

        public void setValuationUnit(String valuationUnit) {
            this.valuationUnit = valuationUnit;
        }

        public void setCommCatCd(String commCatCd) {
            this.commCatCd = commCatCd;
        }

        /**
         * Stored exactly as given; getIsNopostage later compares this text with "Y".
         */
        public void setIsNopostage(String isNopostage) {
            this.isNopostage = isNopostage;
        }

        public void setOpts(List<OptsEntity> opts) {
            this.opts = opts;
        }

        public String getSllrId() {
            return sllrId;
        }

        public String getGudsId() {
            return gudsId;
        }

        public String getGudsCnsNm() {
            return gudsCnsNm;
        }

        public String getContry() {
            return contry;
        }

        public String getGudsImgCdnAddr() {
            return gudsImgCdnAddr;
        }

        public String getValuationUnit() {
            return valuationUnit;
        }

        public String getCommCatCd() {
            return commCatCd;
        }

        /**
         * True only when the field is exactly "Y"; "N", "y" and "" all give false. Since equals is
         * called on the field itself, this throws NullPointerException when the field was never
         * set or was set to null.
         */
        public boolean getIsNopostage() {
            return isNopostage.equals("Y");
        }

        /**
         * Returns the stored list reference, or null when setOpts was never called.
         */
        public List<OptsEntity> getOpts() {
            return opts;
        }

        /**
         * Inner class of GoodsEntity, so each option holds a hidden reference to its goods
         * instance and is built as goods.new OptsEntity().
         */
        public class OptsEntity {
            private String sllrId;
            private String gudsId;
            private String gudsOptId;
            private String gudsOptValMpng;
            private String gudsOptUpcId;
            private String gudsOptMngCd;
            /**
             * Typed Object, so it can hold any value; the sample shows the text "null", and
             * callers must check the runtime type before casting.
             */
            private Object gudsOptRegStatCd;
            private String gudsOptSaleStatCd;

            /**
             * Returns the double field declared just below; the sample value 1 reads back as 1.0.
             */
            public double getGudsOptMinOrdQty() {
                return gudsOptMinOrdQty;
            }

            private double gudsOptMinOrdQty;
            private String gudsOptExpDt;
            /**
             * Quantities are doubles here, so the sample 0 reads back as 0.0.
             */
            private double gudsOptStkQty;
            /**
             * Sample 11; held as a binary double like the other prices.
             */
            private double gudsOptOrgPrc;
            /**
             * Sample 0.01; a double only holds the nearest binary value, so exact equality tests
             * against decimal prices can fail.
             */
            private double gudsOptSalePrc;
            /**
             * Object like gudsOptRegStatCd; the sample shows the text "null".
             */
            private Object gudsOptBelowSalePrc;
            /**
             * Raw "Y"/"N" text, read back as a boolean through getGudsOptBelowSalePrcYn.
             */
            private String gudsOptBelowSalePrcYn;
            /**
             * Object while the High, Mid and Low margin rates are doubles; callers must check its
             * type before use.
             */
            private Object gudsOptBelowSalePrcMarginRate;
            /**
             * High, Mid and Low each have four fields (price, Yn text, Xnum text, margin rate);
             * the Below group has no Xnum and types its price and rate as Object.
             */
            private double gudsOptHighSalePrc;
            private String gudsOptHighSalePrcYn;
            /**
             * Not in the sample options above; it stays null unless its setter is called.
             */
            private String gudsOptHighSalePrcXnum;
            private double gudsOptHighSalePrcMarginRate;
            private double gudsOptMidSalePrc;
            private String gudsOptMidSalePrcYn;
            private String gudsOptMidSalePrcXnum;
            private double gudsOptMidSalePrcMarginRate;
            private double gudsOptLowSalePrc;
            private String gudsOptLowSalePrcYn;
            private String gudsOptLowSalePrcXnum;
            private double gudsOptLowSalePrcMarginRate;
            private String gudsOptUseYn;
            /**
             * Primitive, so false when never set.
             */
            private boolean rmbTtransFlag;

            public void setSllrId(String sllrId) {
                this.sllrId = sllrId;
            }

            public void setGudsId(String gudsId) {
                this.gudsId = gudsId;
            }

            public void setGudsOptId(String gudsOptId) {
                this.gudsOptId = gudsOptId;
            }

            public void setGudsOptValMpng(String gudsOptValMpng) {
                this.gudsOptValMpng = gudsOptValMpng;
            }

            public void setGudsOptUpcId(String gudsOptUpcId) {
                this.gudsOptUpcId = gudsOptUpcId;
            }

            public void setGudsOptMngCd(String gudsOptMngCd) {
                this.gudsOptMngCd = gudsOptMngCd;
            }

            /**
             * Accepts any object, including null, and stores it unchanged.
             */
            public void setGudsOptRegStatCd(Object gudsOptRegStatCd) {
                this.gudsOptRegStatCd = gudsOptRegStatCd;
            }

            public void setGudsOptSaleStatCd(String gudsOptSaleStatCd) {
                this.gudsOptSaleStatCd = gudsOptSaleStatCd;
            }

            /**
             * Takes a double, so fractional amounts such as 0.5 are kept as given.
             */
            public void setGudsOptMinOrdQty(double gudsOptMinOrdQty) {
                this.gudsOptMinOrdQty = gudsOptMinOrdQty;
            }

            public void setGudsOptExpDt(String gudsOptExpDt) {
                this.gudsOptExpDt = gudsOptExpDt;
            }

            public void setGudsOptStkQty(double gudsOptStkQty) {
                this.gudsOptStkQty = gudsOptStkQty;
            }

            public void setGudsOptOrgPrc(double gudsOptOrgPrc) {
                this.gudsOptOrgPrc = gudsOptOrgPrc;
            }

            public void setGudsOptSalePrc(double gudsOptSalePrc) {
                this.gudsOptSalePrc = gudsOptSalePrc;
            }

            public void setGudsOptBelowSalePrc(Object gudsOptBelowSalePrc) {
                this.gudsOptBelowSalePrc = gudsOptBelowSalePrc;
            }

            public void setGudsOptBelowSalePrcYn(String gudsOptBelowSalePrcYn) {
                this.gudsOptBelowSalePrcYn = gudsOptBelowSalePrcYn;
            }

            public void setGudsOptBelowSalePrcMarginRate(Object gudsOptBelowSalePrcMarginRate) {
                this.gudsOptBelowSalePrcMarginRate = gudsOptBelowSalePrcMarginRate;
            }

            public void setGudsOptHighSalePrc(double gudsOptHighSalePrc) {
                this.gudsOptHighSalePrc = gudsOptHighSalePrc;
            }

            public void setGudsOptHighSalePrcYn(String gudsOptHighSalePrcYn) {
                this.gudsOptHighSalePrcYn = gudsOptHighSalePrcYn;
            }

            /**
             * Stores the text as given; nothing here parses it into a number.
             */
            public void setGudsOptHighSalePrcXnum(String gudsOptHighSalePrcXnum) {
                this.gudsOptHighSalePrcXnum = gudsOptHighSalePrcXnum;
            }

            public void setGudsOptHighSalePrcMarginRate(double gudsOptHighSalePrcMarginRate) {
                this.gudsOptHighSalePrcMarginRate = gudsOptHighSalePrcMarginRate;
            }

            public void setGudsOptMidSalePrc(double gudsOptMidSalePrc) {
                this.gudsOptMidSalePrc = gudsOptMidSalePrc;
            }

            public void setGudsOptMidSalePrcYn(String gudsOptMidSalePrcYn) {
                this.gudsOptMidSalePrcYn = gudsOptMidSalePrcYn;
            }

            public void setGudsOptMidSalePrcXnum(String gudsOptMidSalePrcXnum) {
                this.gudsOptMidSalePrcXnum = gudsOptMidSalePrcXnum;
            }

            public void setGudsOptMidSalePrcMarginRate(double gudsOptMidSalePrcMarginRate) {
                this.gudsOptMidSalePrcMarginRate = gudsOptMidSalePrcMarginRate;
            }

            public void setGudsOptLowSalePrc(double gudsOptLowSalePrc) {
                this.gudsOptLowSalePrc = gudsOptLowSalePrc;
            }

            public void setGudsOptLowSalePrcYn(String gudsOptLowSalePrcYn) {
                this.gudsOptLowSalePrcYn = gudsOptLowSalePrcYn;
            }

            public void setGudsOptLowSalePrcXnum(String gudsOptLowSalePrcXnum) {
                this.gudsOptLowSalePrcXnum = gudsOptLowSalePrcXnum;
            }

            /**
             * Stores the rate unchanged; no range is enforced.
             */
            public void setGudsOptLowSalePrcMarginRate(double gudsOptLowSalePrcMarginRate) {
                this.gudsOptLowSalePrcMarginRate = gudsOptLowSalePrcMarginRate;
            }

            public void setGudsOptUseYn(String gudsOptUseYn) {
                this.gudsOptUseYn = gudsOptUseYn;
            }

            public void setRmbTtransFlag(boolean rmbTtransFlag) {
                this.rmbTtransFlag = rmbTtransFlag;
            }

            public String getSllrId() {
                return sllrId;
            }

            public String getGudsId() {
                return gudsId;
            }

            public String getGudsOptId() {
                return gudsOptId;
            }

            public String getGudsOptValMpng() {
                return gudsOptValMpng;
            }

            public String getGudsOptUpcId() {
                return gudsOptUpcId;
            }

            public String getGudsOptMngCd() {
                return gudsOptMngCd;
            }

            public Object getGudsOptRegStatCd() {
                return gudsOptRegStatCd;
            }

            public String getGudsOptSaleStatCd() {
                return gudsOptSaleStatCd;
            }

            public String getGudsOptExpDt() {
                return gudsOptExpDt;
            }

            public double getGudsOptStkQty() {
                return gudsOptStkQty;
            }

            public double getGudsOptOrgPrc() {
                return gudsOptOrgPrc;
            }

            public double getGudsOptSalePrc() {
                return gudsOptSalePrc;
            }

            public Object getGudsOptBelowSalePrc() {
                return gudsOptBelowSalePrc;
            }

            /**
             * Same rule as getIsNopostage: true only for exactly "Y", and NullPointerException
             * when the field is null.
             */
            public boolean getGudsOptBelowSalePrcYn() {
                return gudsOptBelowSalePrcYn.equals("Y");
            }

            public Object getGudsOptBelowSalePrcMarginRate() {
                return gudsOptBelowSalePrcMarginRate;
            }

            public double getGudsOptHighSalePrc() {
                return gudsOptHighSalePrc;
            }

            /**
             * Returns the raw text, unlike getGudsOptBelowSalePrcYn, which converts it to a
             * boolean.
             */
            public String getGudsOptHighSalePrcYn() {
                return gudsOptHighSalePrcYn;
            }

            public String getGudsOptHighSalePrcXnum() {
                return gudsOptHighSalePrcXnum;
            }

            public double getGudsOptHighSalePrcMarginRate() {
                return gudsOptHighSalePrcMarginRate;
            }

            public double getGudsOptMidSalePrc() {
                return gudsOptMidSalePrc;
            }

            /**
             * Raw text, as with the High group.
             */
            public String getGudsOptMidSalePrcYn() {
                return gudsOptMidSalePrcYn;
            }

            public String getGudsOptMidSalePrcXnum() {
                return gudsOptMidSalePrcXnum;
            }

            public double getGudsOptMidSalePrcMarginRate() {
                return gudsOptMidSalePrcMarginRate;
            }

            public double getGudsOptLowSalePrc() {
                return gudsOptLowSalePrc;
            }

            /**
             * Raw text, as with the High and Mid groups.
             */
            public String getGudsOptLowSalePrcYn() {
                return gudsOptLowSalePrcYn;
            }

            public String getGudsOptLowSalePrcXnum() {
                return gudsOptLowSalePrcXnum;
            }

            public double getGudsOptLowSalePrcMarginRate() {
                return gudsOptLowSalePrcMarginRate;
            }

            public String getGudsOptUseYn() {
                return gudsOptUseYn;
            }

            /**
             * Uses the get prefix for a boolean, unlike isCollected in GoodsEntity.
             */
            public boolean getRmbTtransFlag() {
                return rmbTtransFlag;
            }
        }
    }
}
