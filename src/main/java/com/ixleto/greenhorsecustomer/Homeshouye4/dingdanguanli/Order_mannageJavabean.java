/*
 * Holds a page of order records, each with its own list of product records, as get/set pairs over
 * String fields. The outer class and InfosBean declare nothing and only lead to
 * Order_mannageJavabean.InfosBean.DataBean and its ProductsBean. Setters store values unchecked
 * and getters return the stored reference, so unset fields, the products list included, read as
 * null.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.dingdanguanli;

import java.util.List;

/** A page of the user's orders with their products. */
public class Order_mannageJavabean {

    public static class InfosBean {

        public static class DataBean {

            private String ROWID;
            /**
             * ROWID and ID are separate fields, and nothing links them.
             */
            private String ID;
            private String UserId;
            private String OrderDate;
            private String ShopDate;
            /**
             * OrderStatus is a String, so compare it with equals, since == tests references, and
             * expect null when it is unset.
             */
            private String OrderStatus;
            /**
             * FactPrice is text; new BigDecimal parses it exactly but throws on null or empty
             * values.
             */
            private String FactPrice;
            private List<ProductsBean> products;

            public String getROWID() {
                return ROWID;
            }

            public void setROWID(String ROWID) {
                this.ROWID = ROWID;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getUserId() {
                return UserId;
            }

            public void setUserId(String UserId) {
                this.UserId = UserId;
            }

            public String getOrderDate() {
                return OrderDate;
            }

            public void setOrderDate(String OrderDate) {
                this.OrderDate = OrderDate;
            }

            public String getShopDate() {
                return ShopDate;
            }

            public void setShopDate(String ShopDate) {
                this.ShopDate = ShopDate;
            }

            public String getOrderStatus() {
                return OrderStatus;
            }

            public void setOrderStatus(String OrderStatus) {
                this.OrderStatus = OrderStatus;
            }

            public String getFactPrice() {
                return FactPrice;
            }

            public void setFactPrice(String FactPrice) {
                this.FactPrice = FactPrice;
            }

            /**
             * Returns the list itself, so changes made through it alter this order, and it is null
             * until setProducts runs.
             */
            public List<ProductsBean> getProducts() {
                return products;
            }

            public void setProducts(List<ProductsBean> products) {
                this.products = products;
            }

            public static class ProductsBean {

                /**
                 * OrderId is stored per product, and nothing checks that it matches the enclosing
                 * order's ID.
                 */
                private String OrderId;
                private String proid;
                private String proname;
                private String proimg;
                /**
                 * proprice is text, so arithmetic with it or with the quantity fields needs
                 * parsing first, which throws on null or empty values.
                 */
                private String proprice;
                /**
                 * InitiaProNum and pronum are two independent fields; for example "5" and "3" can
                 * both be set, and no method relates them.
                 */
                private String InitiaProNum;
                private String pronum;
                private String prounit;

                public String getOrderId() {
                    return OrderId;
                }

                public void setOrderId(String OrderId) {
                    this.OrderId = OrderId;
                }

                public String getProid() {
                    return proid;
                }

                public void setProid(String proid) {
                    this.proid = proid;
                }

                public String getProname() {
                    return proname;
                }

                public void setProname(String proname) {
                    this.proname = proname;
                }

                public String getProimg() {
                    return proimg;
                }

                public void setProimg(String proimg) {
                    this.proimg = proimg;
                }

                public String getProprice() {
                    return proprice;
                }

                public void setProprice(String proprice) {
                    this.proprice = proprice;
                }

                public String getInitiaProNum() {
                    return InitiaProNum;
                }

                public void setInitiaProNum(String InitiaProNum) {
                    this.InitiaProNum = InitiaProNum;
                }

                public String getPronum() {
                    return pronum;
                }

                public void setPronum(String pronum) {
                    this.pronum = pronum;
                }

                public String getProunit() {
                    return prounit;
                }

                public void setProunit(String prounit) {
                    this.prounit = prounit;
                }
            }
        }
    }
}
