/*
 * Holds one tab as a category id and a title string. The title field and its accessors are spelled
 * tetle, so a by-name mapping needs that spelling in the key.
 */
package com.ixleto.greenhorsecustomer.Homeshouye;

/** Tabs of the trouble-shooting screen. */
public class leibiebean {

    public static class DataBean {

        private String category_id;
        private String category_tetle;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_tetle() {
            return category_tetle;
        }

        public void setCategory_tetle(String category_tetle) {
            this.category_tetle = category_tetle;
        }
    }
}
