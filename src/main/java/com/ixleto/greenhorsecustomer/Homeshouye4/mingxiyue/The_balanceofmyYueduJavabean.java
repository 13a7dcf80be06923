/*
 * Holds a parsed response made of a result string, a message string and an InfosBean carrying two
 * lists, details and toals. Each DetailsBean has a date, an amount, an id, a remit mode and a
 * remit bank. Each ToalsBean has Months, TotalFee and TotalOrders values. Every value is kept as a
 * String, and nothing here parses, checks or converts it, so callers must turn amounts and dates
 * into numbers themselves.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.mingxiyue;

import java.util.List;

public class The_balanceofmyYueduJavabean {

    private String result;
    private String message;
    private InfosBean infos;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public InfosBean getInfos() {
        return infos;
    }

    public void setInfos(InfosBean infos) {
        this.infos = infos;
    }

    public static class InfosBean {

        /**
         * Both lists stay null until their setters are called, and the getters return them as
         * stored, without a copy.
         */
        private List<DetailsBean> details;
        private List<ToalsBean> toals;

        public List<ToalsBean> getToals() {
            return toals;
        }

        public void setToals(List<ToalsBean> toals) {
            this.toals = toals;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        public void setDetails(List<DetailsBean> details) {
            this.details = details;
        }


        public static class DetailsBean {

            /**
             * The date and the amount are raw strings exactly as set, and no format or range is
             * enforced on either.
             */
            private String adsummoneydate;
            private String adsummoney;

            private String id;//编号
            private String remitmode;
            private String remitbank;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAdsummoneydate() {
                return adsummoneydate;
            }

            public void setAdsummoneydate(String adsummoneydate) {
                this.adsummoneydate = adsummoneydate;
            }

            public String getAdsummoney() {
                return adsummoney;
            }

            public void setAdsummoney(String adsummoney) {
                this.adsummoney = adsummoney;
            }

            public String getRemitmode() {
                return remitmode;
            }

            public void setRemitmode(String remitmode) {
                this.remitmode = remitmode;
            }
            public String getRemitbank() {
                return remitbank;
            }

            public void setRemitbank(String remitbank) {
                this.remitbank = remitbank;
            }

        }

        public static class ToalsBean {

            /**
             * Unlike the rest of the class, these fields begin with a capital letter, while their
             * getters and setters keep the usual getMonths and setMonths form.
             */
            private String Months;
            private String TotalFee;
            private String TotalOrders;

            public String getMonths() {
                return Months;
            }

            public void setMonths(String Months) {
                this.Months = Months;
            }

            public String getTotalFee() {
                return TotalFee;
            }

            public void setTotalFee(String TotalFee) {
                this.TotalFee = TotalFee;
            }

            public String getTotalOrders() {
                return TotalOrders;
            }

            public void setTotalOrders(String TotalOrders) {
                this.TotalOrders = TotalOrders;
            }
        }
    }
}
