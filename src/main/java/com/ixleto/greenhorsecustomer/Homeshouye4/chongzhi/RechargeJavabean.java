/*
 * Holds one recharge option as four String fields behind get/set pairs, nested as
 * RechargeJavabean.InfosBean.DataBean, the element type of RechargeActivity's databeans list.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.chongzhi;

/** Recharge denominations; rechargeface is in cents. */
public class RechargeJavabean {

    public static class InfosBean {

        public static class DataBean {

            private String id;
            /**
             * Stored as a String, so any arithmetic needs parsing, and Integer.parseInt throws on
             * null, on empty text or on decimal text such as "10.5".
             */
            private String rechargeface;
            private String remark;
            /**
             * Stored as given; nothing checks that it is a well-formed address.
             */
            private String imgurl;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRechargeface() {
                return rechargeface;
            }

            public void setRechargeface(String rechargeface) {
                this.rechargeface = rechargeface;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getImgurl() {
                return imgurl;
            }

            public void setImgurl(String imgurl) {
                this.imgurl = imgurl;
            }
        }
    }
}
