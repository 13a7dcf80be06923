/*
 * Holds entries of the user's balance history: DataBean carries one entry, and the outer class and
 * InfosBean only nest it. All six values are Strings, stored and returned as given with no checks,
 * so amounts and dates arrive as text and a missing value stays null.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.mingxiyue;

/** Balance entries; Type is 赠送, 充值 or 消费. */
public class The_balanceofmyJavabean {

    public static class InfosBean {

        public static class DataBean {

            private String Row;
            private String ID;
            private String adsummoney;
            private String adsummoneydate;
            private String afterUserCapital;
            /**
             * Type is compared as text, so a caller that branches on it has to match the exact
             * strings; nothing here normalises case or spacing.
             */
            private String Type;

            public String getRow() {
                return Row;
            }

            public void setRow(String Row) {
                this.Row = Row;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getAdsummoney() {
                return adsummoney;
            }

            public void setAdsummoney(String adsummoney) {
                this.adsummoney = adsummoney;
            }

            public String getAdsummoneydate() {
                return adsummoneydate;
            }

            public void setAdsummoneydate(String adsummoneydate) {
                this.adsummoneydate = adsummoneydate;
            }

            public String getAfterUserCapital() {
                return afterUserCapital;
            }

            public void setAfterUserCapital(String afterUserCapital) {
                this.afterUserCapital = afterUserCapital;
            }

            public String getType() {
                return Type;
            }

            public void setType(String Type) {
                this.Type = Type;
            }
        }
    }
}
