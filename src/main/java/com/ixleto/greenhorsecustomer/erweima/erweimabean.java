package com.ixleto.greenhorsecustomer.erweima;

/** Rows of a product report: title is the reply's key, info its value. */
public class erweimabean {

    /**
     * Both fields start null and stay null until their setters are called.
     */
    public static class InfosBean {

        private String title;
        private String info;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
