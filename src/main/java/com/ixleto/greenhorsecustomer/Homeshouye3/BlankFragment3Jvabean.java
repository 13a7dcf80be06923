/*
 * Describes one cart row. It holds the product's strings, such as id, name, two price fields,
 * unit, weights, intro, images and cart key, plus a client-only boolean checkbox flag. Only
 * DataBean implements Serializable, which lets an ArrayList of rows travel as the liebiao intent
 * extra. The order confirmation screen reads that list back with getSerializableExtra and a cast.
 * Every value except the flag is text, so any arithmetic on prices or amounts must first parse
 * them.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3;

import java.io.Serializable;

/** Cart rows (infos.data[]); zhenjia is the row's checkbox, kept on the client only. */
public class BlankFragment3Jvabean {

    /**
     * Declares no fields of its own and is not Serializable; only the nested DataBean crosses the
     * intent.
     */
    public static class InfosBean {

        /**
         * Every field is a String or a boolean, so default Java serialization covers the whole
         * row.
         */
        public static class DataBean implements Serializable {

            private String pro_id;
            private String pro_name;
            /**
             * pro_ShopPrice and pro_DisplayPrice are two separate price strings. Neither is parsed
             * here, so a caller must convert whichever one it adds up.
             */
            private String pro_ShopPrice;
            private String pro_unit;
            private String pro_MinWeight;
            private String pro_GapWeight;
            private String pro_Standart;
            private String pro_Intro;
            /**
             * Kept as text like every other count or measure in the row.
             */
            private String pronum;
            private String pro_Audit;
            private String pro_Images;
            private String cartkey;
            private String pro_DisplayPrice;
            /**
             * Starts as false, so each row is unticked until setZhenjia(true). The field is not
             * transient, so a ticked state is serialized with the row.
             */
            private boolean zhenjia;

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

            public String getPronum() {
                return pronum;
            }

            public void setPronum(String pronum) {
                this.pronum = pronum;
            }

            public String getPro_Audit() {
                return pro_Audit;
            }

            public void setPro_Audit(String pro_Audit) {
                this.pro_Audit = pro_Audit;
            }

            public String getPro_Images() {
                return pro_Images;
            }

            public void setPro_Images(String pro_Images) {
                this.pro_Images = pro_Images;
            }

            public String getCartkey() {
                return cartkey;
            }

            public void setCartkey(String cartkey) {
                this.cartkey = cartkey;
            }

            public String getPro_DisplayPrice() {
                return pro_DisplayPrice;
            }

            public void setPro_DisplayPrice(String pro_DisplayPrice) {
                this.pro_DisplayPrice = pro_DisplayPrice;
            }

            /**
             * getZhenjia and isZhenjia both return the same field, so either accessor gives the
             * same answer.
             */
            public boolean getZhenjia() {
                return zhenjia;
            }

            public boolean isZhenjia() {
                return zhenjia;
            }

            public void setZhenjia(boolean zhenjia) {
                this.zhenjia = zhenjia;
            }
        }
    }
}
