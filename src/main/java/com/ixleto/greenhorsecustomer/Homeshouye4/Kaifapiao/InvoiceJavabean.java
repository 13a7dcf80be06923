/*
 * Holds one record with identifiers, two text fields, timestamps and three fee fields, all as
 * Strings behind get/set pairs. The outer class and InfosBean declare nothing and only lead to
 * InvoiceJavabean.InfosBean.DataBean. No method derives one field from another or checks a value,
 * so each field holds whatever was last set, or null.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.Kaifapiao;

/** Invoice title and balance of the user. */
public class InvoiceJavabean {

    public static class InfosBean {

        public static class DataBean {

            private String TID;
            /**
             * UID and UserId are two separate fields; nothing here keeps them equal.
             */
            private String UID;
            private String UserId;
            private String Taitou;
            private String Shuihao;
            private String UserType;
            /**
             * CreateTime and UpdateTime are plain Strings; no order between them is enforced.
             */
            private String CreateTime;
            private String UpdateTime;
            private String OptUser;
            /**
             * TotalRecharge, UsedFees and LeaveFees are stored independently, and the bean never
             * checks that LeaveFees equals TotalRecharge minus UsedFees, so values such as 100, 30
             * and 50 can be held together.
             */
            private String TotalRecharge;
            private String UsedFees;
            /**
             * Parsing any of the three with new BigDecimal keeps exact decimals, but it throws
             * NumberFormatException on empty text and NullPointerException on null.
             */
            private String LeaveFees;

            public String getTID() {
                return TID;
            }

            public void setTID(String TID) {
                this.TID = TID;
            }

            public String getUID() {
                return UID;
            }

            public void setUID(String UID) {
                this.UID = UID;
            }

            public String getUserId() {
                return UserId;
            }

            public void setUserId(String UserId) {
                this.UserId = UserId;
            }

            public String getTaitou() {
                return Taitou;
            }

            public void setTaitou(String Taitou) {
                this.Taitou = Taitou;
            }

            public String getShuihao() {
                return Shuihao;
            }

            public void setShuihao(String Shuihao) {
                this.Shuihao = Shuihao;
            }

            public String getUserType() {
                return UserType;
            }

            public void setUserType(String UserType) {
                this.UserType = UserType;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getUpdateTime() {
                return UpdateTime;
            }

            public void setUpdateTime(String UpdateTime) {
                this.UpdateTime = UpdateTime;
            }

            public String getOptUser() {
                return OptUser;
            }

            public void setOptUser(String OptUser) {
                this.OptUser = OptUser;
            }

            public String getTotalRecharge() {
                return TotalRecharge;
            }

            public void setTotalRecharge(String TotalRecharge) {
                this.TotalRecharge = TotalRecharge;
            }

            public String getUsedFees() {
                return UsedFees;
            }

            public void setUsedFees(String UsedFees) {
                this.UsedFees = UsedFees;
            }

            public String getLeaveFees() {
                return LeaveFees;
            }

            public void setLeaveFees(String LeaveFees) {
                this.LeaveFees = LeaveFees;
            }
        }
    }
}
