/*
 * Holds one tracking record as five String fields behind get/set pairs, reached as
 * Zhuizong_javabean.InfosBean.DataBean, since the two outer classes declare nothing else. Setters
 * store values unchecked, so any field never set reads as null.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.xiangqing;

/** Tracking entries of a product. */
public class Zhuizong_javabean {

    public static class InfosBean {

        public static class DataBean {

            private String ROWID;
            private String id;
            private String followuser;
            private String followname;
            /**
             * Kept as a String rather than a date type, so callers must parse it, and sorting
             * these Strings orders them by characters, not by time.
             */
            private String businessdate;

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
        }
    }
}
