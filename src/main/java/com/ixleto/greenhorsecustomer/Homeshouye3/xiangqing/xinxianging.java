/*
 * Plain data holder for a response made of a result text, a message and an infos payload, with
 * nested types describing a list of records and the grouped entries inside each record. Every
 * field is a String or a List, and every accessor only reads or writes one field, with no
 * conversion, copying or checks. The top-level infos field and InfosBean's data list are typed
 * with Zhuizong_javabean's nested classes, so the DataBean and ProGroupguigesBean declared here
 * are separate types from the ones those fields hold.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing;

import java.util.List;

public class xinxianging {

    /**
     * Every field here starts null and stays null until its setter runs; the getters return it
     * unchanged.
     */
    private String result;
    private String message;
    /**
     * Typed as Zhuizong_javabean.InfosBean, not the InfosBean nested below, so
     * getInfos().getData() yields Zhuizong_javabean rows.
     */
    private Zhuizong_javabean.InfosBean infos;

    public String getResult() {
        return result;
    }

    /**
     * Setters store the given reference as is, with no trimming, copying or null check.
     */
    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null until setInfos runs.
     */
    public Zhuizong_javabean.InfosBean getInfos() {
        return infos;
    }

    public void setInfos(Zhuizong_javabean.InfosBean infos) {
        this.infos = infos;
    }

    /**
     * Holds a total as text beside a list of rows; nothing here keeps total equal to data.size().
     */
    public static class InfosBean {

        /**
         * Numeric use needs parsing, e.g. Integer.parseInt("12") gives 12; a null total makes that
         * call throw NumberFormatException.
         */
        private String total;
        private List<Zhuizong_javabean.InfosBean.DataBean> data;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * Returns the stored list object itself, so edits made through it are visible to every
         * holder of this bean.
         */
        public List<Zhuizong_javabean.InfosBean.DataBean> getData() {
            return data;
        }

        public void setData(List<Zhuizong_javabean.InfosBean.DataBean> data) {
            this.data = data;
        }

        /**
         * One record with product, price, weight, media and grouping fields, all kept as text.
         */
        public static class DataBean {

            /**
             * ROWID and id are two separate fields; nothing here ties one to the other.
             */
            private String ROWID;
            private String id;
            /**
             * followuser and followname are stored independently; setting one does not update the
             * other.
             */
            private String followuser;
            private String followname;
            /**
             * businessdate is plain text with no date parsing or format check.
             */
            private String businessdate;
            private String pro_id;
            private String pro_name;
            /**
             * Shop and display prices are separate texts; to compute with them, parse first, e.g.
             * new BigDecimal("12.50") keeps the cents exactly, whereas "12.50" + "3" concatenates
             * to "12.503".
             */
            private String pro_ShopPrice;
            private String pro_DisplayPrice;
            private String pro_unit;
            /**
             * Weights are text too: Double.parseDouble("0.5") gives 0.5, while a null weight makes
             * it throw NullPointerException.
             */
            private String pro_MinWeight;
            private String pro_GapWeight;
            private String pro_Standart;
            private String pro_Intro;
            private String pro_Images;
            private String pro_Original;
            private String pro_Station;
            /**
             * newproduct and specialproduct are Strings, not booleans, so testing them means
             * comparing text, where "1" and "true" are different values.
             */
            private String newproduct;
            private String specialproduct;
            /**
             * pro_Images and pro_Images1 are independent fields; setting one leaves the other
             * untouched.
             */
            private String pro_Images1;
            private String pro_Video;
            /**
             * pro_Video and pro_Vedio_url are likewise two separate fields with separate
             * accessors.
             */
            private String pro_Vedio_url;
            private String pro_Groupproid;
            private String pro_Groupproname;
            /**
             * Grouped entries for this record; null until setPro_Groupguiges runs, so callers
             * iterating it must handle null as well as an empty list.
             */
            private List<ProGroupguigesBean> pro_Groupguiges;

            public String getROWID() {
                return ROWID;
            }

            public void setROWID(String ROWID) {
                this.ROWID = ROWID;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getFollowuser() {
                return followuser;
            }

            public void setFollowuser(String followuser) {
                this.followuser = followuser;
            }

            public String getFollowname() {
                return followname;
            }

            public void setFollowname(String followname) {
                this.followname = followname;
            }

            public String getBusinessdate() {
                return businessdate;
            }

            public void setBusinessdate(String businessdate) {
                this.businessdate = businessdate;
            }

            public String getPro_id() {
                return pro_id;
            }

            public void setPro_id(String pro_id) {
                this.pro_id = pro_id;
            }

            public String getPro_name() {
                return pro_name;
            }

            public void setPro_name(String pro_name) {
                this.pro_name = pro_name;
            }

            public String getPro_ShopPrice() {
                return pro_ShopPrice;
            }

            public void setPro_ShopPrice(String pro_ShopPrice) {
                this.pro_ShopPrice = pro_ShopPrice;
            }

            public String getPro_DisplayPrice() {
                return pro_DisplayPrice;
            }

            public void setPro_DisplayPrice(String pro_DisplayPrice) {
                this.pro_DisplayPrice = pro_DisplayPrice;
            }

            public String getPro_unit() {
                return pro_unit;
            }

            public void setPro_unit(String pro_unit) {
                this.pro_unit = pro_unit;
            }

            public String getPro_MinWeight() {
                return pro_MinWeight;
            }

            public void setPro_MinWeight(String pro_MinWeight) {
                this.pro_MinWeight = pro_MinWeight;
            }

            public String getPro_GapWeight() {
                return pro_GapWeight;
            }

            public void setPro_GapWeight(String pro_GapWeight) {
                this.pro_GapWeight = pro_GapWeight;
            }

            public String getPro_Standart() {
                return pro_Standart;
            }

            public void setPro_Standart(String pro_Standart) {
                this.pro_Standart = pro_Standart;
            }

            public String getPro_Intro() {
                return pro_Intro;
            }

            public void setPro_Intro(String pro_Intro) {
                this.pro_Intro = pro_Intro;
            }

            public String getPro_Images() {
                return pro_Images;
            }

            public void setPro_Images(String pro_Images) {
                this.pro_Images = pro_Images;
            }

            public String getPro_Original() {
                return pro_Original;
            }

            public void setPro_Original(String pro_Original) {
                this.pro_Original = pro_Original;
            }

            public String getPro_Station() {
                return pro_Station;
            }

            public void setPro_Station(String pro_Station) {
                this.pro_Station = pro_Station;
            }

            public String getNewproduct() {
                return newproduct;
            }

            public void setNewproduct(String newproduct) {
                this.newproduct = newproduct;
            }

            public String getSpecialproduct() {
                return specialproduct;
            }

            public void setSpecialproduct(String specialproduct) {
                this.specialproduct = specialproduct;
            }

            public String getPro_Images1() {
                return pro_Images1;
            }

            public void setPro_Images1(String pro_Images1) {
                this.pro_Images1 = pro_Images1;
            }

            public String getPro_Video() {
                return pro_Video;
            }

            public void setPro_Video(String pro_Video) {
                this.pro_Video = pro_Video;
            }

            public String getPro_Vedio_url() {
                return pro_Vedio_url;
            }

            public void setPro_Vedio_url(String pro_Vedio_url) {
                this.pro_Vedio_url = pro_Vedio_url;
            }

            public String getPro_Groupproid() {
                return pro_Groupproid;
            }

            public void setPro_Groupproid(String pro_Groupproid) {
                this.pro_Groupproid = pro_Groupproid;
            }

            public String getPro_Groupproname() {
                return pro_Groupproname;
            }

            public void setPro_Groupproname(String pro_Groupproname) {
                this.pro_Groupproname = pro_Groupproname;
            }

            public List<ProGroupguigesBean> getPro_Groupguiges() {
                return pro_Groupguiges;
            }

            /**
             * Keeps the caller's list object, so later changes to that list show through
             * getPro_Groupguiges.
             */
            public void setPro_Groupguiges(List<ProGroupguigesBean> pro_Groupguiges) {
                this.pro_Groupguiges = pro_Groupguiges;
            }

            /**
             * One entry of a record's pro_Groupguiges list; pro_ID and pro_Name differ in case
             * from the outer pro_id and pro_name, so they are distinct fields with getters
             * getPro_ID and getPro_Name.
             */
            public static class ProGroupguigesBean {

                private String pro_ID;
                private String pro_Name;
                private String pro_MinWeight;
                private String pro_GapWeight;
                private String pro_DisplayPrice;
                /**
                 * Quantity held as text: Integer.parseInt("2") gives 2 before any arithmetic,
                 * whereas "2" + 1 would give "21".
                 */
                private String cartsquantity;

                public String getPro_ID() {
                    return pro_ID;
                }

                public void setPro_ID(String pro_ID) {
                    this.pro_ID = pro_ID;
                }

                public String getPro_Name() {
                    return pro_Name;
                }

                public void setPro_Name(String pro_Name) {
                    this.pro_Name = pro_Name;
                }

                public String getPro_MinWeight() {
                    return pro_MinWeight;
                }

                public void setPro_MinWeight(String pro_MinWeight) {
                    this.pro_MinWeight = pro_MinWeight;
                }

                public String getPro_GapWeight() {
                    return pro_GapWeight;
                }

                public void setPro_GapWeight(String pro_GapWeight) {
                    this.pro_GapWeight = pro_GapWeight;
                }

                public String getPro_DisplayPrice() {
                    return pro_DisplayPrice;
                }

                public void setPro_DisplayPrice(String pro_DisplayPrice) {
                    this.pro_DisplayPrice = pro_DisplayPrice;
                }

                public String getCartsquantity() {
                    return cartsquantity;
                }

                public void setCartsquantity(String cartsquantity) {
                    this.cartsquantity = cartsquantity;
                }
            }
        }
    }
}
