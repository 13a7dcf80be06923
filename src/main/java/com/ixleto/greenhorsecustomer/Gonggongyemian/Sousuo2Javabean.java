package com.ixleto.greenhorsecustomer.Gonggongyemian;

import java.util.List;

/** Products of a search or a category (product action=class), infos.data[]; all numbers kept as text. */
public class Sousuo2Javabean {

    public static class InfosBean {

        public static class DataBean {

            private String ROWID;
            private String TotalPlan;
            private String TotalUse;
            private String pro_App_sort;
            private String pro_id;
            private String pro_name;
            private String pro_ShopPrice;
            private String pro_DisplayPrice;
            private String pro_unit;
            private String pro_Audit;
            private String pro_MinWeight;
            private String pro_GapWeight;
            private String pro_Standart;
            private String pro_Intro;
            private String pro_Images;
            private String pro_PutoutType;
            private String newproduct;
            private String specialproduct;
            private String pro_Images1;
            private String pro_Video;
            private String pro_Vedio_url;
            private String pro_Groupproid;
            private String pro_Groupproname;
            private String cartsquantity;
            private List<ProGroupguigesBean> pro_Groupguiges;

            public String getROWID() {
                return ROWID;
            }

            public void setROWID(String ROWID) {
                this.ROWID = ROWID;
            }

            public String getTotalPlan() {
                return TotalPlan;
            }

            public void setTotalPlan(String TotalPlan) {
                this.TotalPlan = TotalPlan;
            }

            public String getTotalUse() {
                return TotalUse;
            }

            public void setTotalUse(String TotalUse) {
                this.TotalUse = TotalUse;
            }

            public String getPro_App_sort() {
                return pro_App_sort;
            }

            public void setPro_App_sort(String pro_App_sort) {
                this.pro_App_sort = pro_App_sort;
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

            public String getPro_Audit() {
                return pro_Audit;
            }

            public void setPro_Audit(String pro_Audit) {
                this.pro_Audit = pro_Audit;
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

            public String getPro_PutoutType() {
                return pro_PutoutType;
            }

            public void setPro_PutoutType(String pro_PutoutType) {
                this.pro_PutoutType = pro_PutoutType;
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

            public String getCartsquantity() {
                return cartsquantity;
            }

            public void setCartsquantity(String cartsquantity) {
                this.cartsquantity = cartsquantity;
            }

            public List<ProGroupguigesBean> getPro_Groupguiges() {
                return pro_Groupguiges;
            }

            public void setPro_Groupguiges(List<ProGroupguigesBean> pro_Groupguiges) {
                this.pro_Groupguiges = pro_Groupguiges;
            }

            /** One spec of a product group. */
            public static class ProGroupguigesBean {

                private String pro_ID;
                private String pro_Name;
                private String pro_MinWeight;
                private String pro_GapWeight;
                private String pro_DisplayPrice;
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
