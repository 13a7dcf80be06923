/*
 * Holds one order with its consignee, delivery and price fields and a list of product records, as
 * get/set pairs over Strings plus one List. The outer class and InfosBean declare nothing and only
 * lead to The_order_detailsJavabean.InfosBean.DataBean and its ProductsBean. Setters store values
 * unchecked and getters return the stored reference, so an unset field reads as null. Of its
 * fields only rOWID is public and has no accessors; all the others are private.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.dingdanxiangqing;

import java.util.List;

/**
 * One order with its products; a product's tupianbendi (review photo URL) and info (review text)
 * are filled on the client.
 */
public class The_order_detailsJavabean {

    public static class InfosBean {

        /**
         * A static nested class, so instances are made without any outer InfosBean.
         */
        public static class DataBean {

            /** Key ROWID; a public field, as Kotlin callers write rOWID, a name no getter yields. */
            public String rOWID;
            /**
             * ID has no tie to rOWID; the two are set and read separately.
             */
            private String ID;
            private String UserId;
            private String OrderDate;
            private String ShopDate;
            private String OrderStatus;
            /**
             * ConsigneeName, ConsigneePhone and ConsigneeAddress are stored as given, with no
             * format check on the phone.
             */
            private String ConsigneeName;
            private String ConsigneePhone;
            private String ConsigneeAddress;
            /**
             * TotalPrice, ParvalueAndInte and FactPrice are three separate Strings, and nothing
             * derives FactPrice from the other two, so any relation between them holds only if
             * whoever sets them keeps it.
             */
            private String TotalPrice;
            private String ParvalueAndInte;
            /**
             * shopdateinfo sits beside ShopDate; the bean keeps the two apart and never builds one
             * from the other.
             */
            private String shopdateinfo;
            private String Delivery;
            /**
             * Delivery and Deliveryphone are plain Strings, and either may stay null if it is
             * never set.
             */
            private String Deliveryphone;
            private String FactPrice;
            /**
             * Null until setProducts runs; getProducts returns this same list, so edits made
             * through it change the order.
             */
            private List<ProductsBean> products;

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

            public String getConsigneeName() {
                return ConsigneeName;
            }

            public void setConsigneeName(String ConsigneeName) {
                this.ConsigneeName = ConsigneeName;
            }

            public String getConsigneePhone() {
                return ConsigneePhone;
            }

            public void setConsigneePhone(String ConsigneePhone) {
                this.ConsigneePhone = ConsigneePhone;
            }

            public String getConsigneeAddress() {
                return ConsigneeAddress;
            }

            public void setConsigneeAddress(String ConsigneeAddress) {
                this.ConsigneeAddress = ConsigneeAddress;
            }

            public String getTotalPrice() {
                return TotalPrice;
            }

            public void setTotalPrice(String TotalPrice) {
                this.TotalPrice = TotalPrice;
            }

            public String getParvalueAndInte() {
                return ParvalueAndInte;
            }

            public void setParvalueAndInte(String ParvalueAndInte) {
                this.ParvalueAndInte = ParvalueAndInte;
            }

            public String getShopdateinfo() {
                return shopdateinfo;
            }

            public void setShopdateinfo(String shopdateinfo) {
                this.shopdateinfo = shopdateinfo;
            }

            public String getDelivery() {
                return Delivery;
            }

            public void setDelivery(String Delivery) {
                this.Delivery = Delivery;
            }

            public String getDeliveryphone() {
                return Deliveryphone;
            }

            public void setDeliveryphone(String Deliveryphone) {
                this.Deliveryphone = Deliveryphone;
            }

            public String getFactPrice() {
                return FactPrice;
            }

            public void setFactPrice(String FactPrice) {
                this.FactPrice = FactPrice;
            }

            public List<ProductsBean> getProducts() {
                return products;
            }

            public void setProducts(List<ProductsBean> products) {
                this.products = products;
            }

            /**
             * Unlike the product record in Order_mannageJavabean, this one has no OrderId, so a
             * product here does not name its order.
             */
            public static class ProductsBean {

                private String proid;
                private String proname;
                private String proimg;
                /**
                 * proprice, pronum and proxiaojie are independent Strings; no method here computes
                 * one from the others, so any of them may be set, or left null, on its own.
                 */
                private String proprice;
                /**
                 * InitiaProNum and pronum sit side by side, and no rule relates them.
                 */
                private String InitiaProNum;
                private String pronum;
                private String prounit;
                private String proxiaojie;
                /**
                 * tupianbendi and info are ordinary get/set fields like the rest, and a new
                 * ProductsBean holds null in both until they are set.
                 */
                private String tupianbendi;
                private String info;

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

                /**
                 * proimg is a String stored unchecked; nothing here confirms that it points
                 * anywhere.
                 */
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

                public String getProxiaojie() {
                    return proxiaojie;
                }

                public void setProxiaojie(String proxiaojie) {
                    this.proxiaojie = proxiaojie;
                }

                public String getTupianbendi() {
                    return tupianbendi;
                }

                /**
                 * Stores the reference as given, so passing null clears the value.
                 */
                public void setTupianbendi(String tupianbendi) {
                    this.tupianbendi = tupianbendi;
                }

                public String getInfo() {
                    return info;
                }

                public void setInfo(String info) {
                    this.info = info;
                }
            }
        }
    }
}
