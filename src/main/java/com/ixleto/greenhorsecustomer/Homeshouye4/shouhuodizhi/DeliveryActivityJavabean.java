/*
 * Holds the user's delivery address records: DataBean carries one address with its contact name,
 * phone, delivery person, default flag and state, and the outer class and InfosBean only nest it.
 * Each of the seven values is a String with a plain getter and setter, so the setters accept null
 * or any text and the getters return exactly what was stored.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.shouhuodizhi;

/** The user's delivery addresses; IsFirst "1" marks the default. */
public class DeliveryActivityJavabean {

    public static class InfosBean {

        public static class DataBean {

            private String ID;
            private String TrueName;
            private String MobilePhone;
            private String Address;
            private String DeliveryMan;
            /**
             * The flag is text, not a boolean, so testing it means an exact string comparison;
             * null and any other spelling are stored just as they come.
             */
            private String IsFirst;
            private String State;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }

            public String getTrueName() {
                return TrueName;
            }

            public void setTrueName(String TrueName) {
                this.TrueName = TrueName;
            }

            public String getMobilePhone() {
                return MobilePhone;
            }

            public void setMobilePhone(String MobilePhone) {
                this.MobilePhone = MobilePhone;
            }

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public String getDeliveryMan() {
                return DeliveryMan;
            }

            public void setDeliveryMan(String DeliveryMan) {
                this.DeliveryMan = DeliveryMan;
            }

            public String getIsFirst() {
                return IsFirst;
            }

            public void setIsFirst(String IsFirst) {
                this.IsFirst = IsFirst;
            }

            public String getState() {
                return State;
            }

            public void setState(String State) {
                this.State = State;
            }
        }
    }
}
