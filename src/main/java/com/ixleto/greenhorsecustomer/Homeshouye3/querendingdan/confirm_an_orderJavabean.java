/*
 * Holds delivery-date records, each with its own list of time-slot records, as get/set pairs over
 * String fields and one List. The outer class and InfosBean declare nothing of their own and only
 * lead to DataBean, written confirm_an_orderJavabean.InfosBean.DataBean, and to its nested
 * SpacesBean. Every setter stores its argument unchecked and every getter returns the stored
 * reference, so a field never set reads as null.
 */
package com.ixleto.greenhorsecustomer.Homeshouye3.querendingdan;

import java.util.List;

/** Delivery dates of the checkout, each with its time slots (spaces). */
public class confirm_an_orderJavabean {

    /**
     * Has no fields or methods; as a static nested class it only scopes DataBean and needs no
     * outer instance.
     */
    public static class InfosBean {

        public static class DataBean {

            private String PSID;
            private String DeliveryDate;
            /**
             * Dates and stamps stay Strings, not parsed types, so DeliveryDate, Datestamp,
             * DeliveryShortDate and Create_Time must be parsed by callers, and nothing ties the
             * short date to the full one.
             */
            private String Datestamp;
            private String Remark;
            private String Create_Time;
            private String DeliveryShortDate;
            /**
             * Null until setSpaces runs, so code that walks it must handle null as well as an
             * empty list.
             */
            private List<SpacesBean> spaces;

            public String getPSID() {
                return PSID;
            }

            public void setPSID(String PSID) {
                this.PSID = PSID;
            }

            public String getDeliveryDate() {
                return DeliveryDate;
            }

            public void setDeliveryDate(String DeliveryDate) {
                this.DeliveryDate = DeliveryDate;
            }

            public String getDatestamp() {
                return Datestamp;
            }

            public void setDatestamp(String Datestamp) {
                this.Datestamp = Datestamp;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public String getCreate_Time() {
                return Create_Time;
            }

            public void setCreate_Time(String Create_Time) {
                this.Create_Time = Create_Time;
            }

            public String getDeliveryShortDate() {
                return DeliveryShortDate;
            }

            public void setDeliveryShortDate(String DeliveryShortDate) {
                this.DeliveryShortDate = DeliveryShortDate;
            }

            /**
             * Returns the list itself, not a copy, so adding or removing slots through the result
             * changes this DataBean.
             */
            public List<SpacesBean> getSpaces() {
                return spaces;
            }

            public void setSpaces(List<SpacesBean> spaces) {
                this.spaces = spaces;
            }

            /** A time slot; IsFirst "1" marks the default one. */
            public static class SpacesBean {

                private String Row;
                private String SPID;
                private String DeliverySpace;
                private String SpaceValue;
                private String Remark;
                private String Create_Time;
                /**
                 * Kept as a String, so a check against a literal such as "1" needs equals rather
                 * than ==, and a slot whose value was never set holds null.
                 */
                private String IsFirst;

                public String getRow() {
                    return Row;
                }

                public void setRow(String Row) {
                    this.Row = Row;
                }

                public String getSPID() {
                    return SPID;
                }

                public void setSPID(String SPID) {
                    this.SPID = SPID;
                }

                public String getDeliverySpace() {
                    return DeliverySpace;
                }

                public void setDeliverySpace(String DeliverySpace) {
                    this.DeliverySpace = DeliverySpace;
                }

                public String getSpaceValue() {
                    return SpaceValue;
                }

                public void setSpaceValue(String SpaceValue) {
                    this.SpaceValue = SpaceValue;
                }

                public String getRemark() {
                    return Remark;
                }

                public void setRemark(String Remark) {
                    this.Remark = Remark;
                }

                public String getCreate_Time() {
                    return Create_Time;
                }

                public void setCreate_Time(String Create_Time) {
                    this.Create_Time = Create_Time;
                }

                public String getIsFirst() {
                    return IsFirst;
                }

                public void setIsFirst(String IsFirst) {
                    this.IsFirst = IsFirst;
                }
            }
        }
    }
}
