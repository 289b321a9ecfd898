/*
 * Holds two preference groups, a SaleChannelEntity and a CatsEntity, as a plain data holder.
 * RegisterEngineImpl.getAllPreference returns it wrapped in BaseEntity. Each group is a set of
 * String fields with matching getters and setters, and no method validates or derives anything.
 * Every field stays null until its setter is called. A caller reads a group and then one of its
 * fields, e.g. getCats().getC010000000(), so a group that was never set makes that chain throw
 * NullPointerException.
 */
package com.b5m.b5c.entity;

public class PreferenceEntity {
    private SaleChannelEntity saleChannel;
    private CatsEntity cats;

    public void setSaleChannel(SaleChannelEntity saleChannel) {
        this.saleChannel = saleChannel;
    }

    public void setCats(CatsEntity cats) {
        this.cats = cats;
    }

    public SaleChannelEntity getSaleChannel() {
        return saleChannel;
    }

    public CatsEntity getCats() {
        return cats;
    }

    /**
     * Static nested class, so it can be created without a PreferenceEntity instance. It has eight
     * String fields, and each accessor is the field name exactly as written with only a get or set
     * prefix added, so C220000000 is read by getC220000000. Values are stored as given, including
     * null or empty strings.
     */
    public static class CatsEntity {

        private String C060000000;
        private String C050000000;
        private String C220000000;
        private String C030000000;
        private String C020000000;
        private String C040000000;
        private String C010000000;
        private String C070000000;

        public void setC060000000(String C060000000) {
            this.C060000000 = C060000000;
        }

        public void setC050000000(String C050000000) {
            this.C050000000 = C050000000;
        }

        public void setC220000000(String C220000000) {
            this.C220000000 = C220000000;
        }

        public void setC030000000(String C030000000) {
            this.C030000000 = C030000000;
        }

        public void setC020000000(String C020000000) {
            this.C020000000 = C020000000;
        }

        public void setC040000000(String C040000000) {
            this.C040000000 = C040000000;
        }

        public void setC010000000(String C010000000) {
            this.C010000000 = C010000000;
        }

        public void setC070000000(String C070000000) {
            this.C070000000 = C070000000;
        }

        public String getC060000000() {
            return C060000000;
        }

        public String getC050000000() {
            return C050000000;
        }

        public String getC220000000() {
            return C220000000;
        }

        public String getC030000000() {
            return C030000000;
        }

        public String getC020000000() {
            return C020000000;
        }

        public String getC040000000() {
            return C040000000;
        }

        public String getC010000000() {
            return C010000000;
        }

        public String getC070000000() {
            return C070000000;
        }
    }

    /**
     * Static nested class with five String fields, built and read independently of the outer
     * class. Each accessor is its field name with a get or set prefix, e.g. N000730300 through
     * getN000730300 and setN000730300. Nothing is checked, so null is stored and returned as is.
     */
    public static class SaleChannelEntity {

        private String N000730100;
        private String N000730200;
        private String N000730300;
        private String N000730400;
        private String N000730500;

        public void setN000730200(String N000730200) {
            this.N000730200 = N000730200;
        }

        public void setN000730100(String N000730100) {
            this.N000730100 = N000730100;
        }

        public void setN000730500(String N000730500) {
            this.N000730500 = N000730500;
        }

        public void setN000730300(String N000730300) {
            this.N000730300 = N000730300;
        }

        public void setN000730400(String N000730400) {
            this.N000730400 = N000730400;
        }

        public String getN000730200() {
            return N000730200;
        }

        public String getN000730100() {
            return N000730100;
        }

        public String getN000730500() {
            return N000730500;
        }

        public String getN000730300() {
            return N000730300;
        }

        public String getN000730400() {
            return N000730400;
        }
    }
}
