/*
 * Holds one server record per user who registered through a share: ListBean carries the data,
 * while the outer class and InfosBean hold no fields and only nest it. Every field is a private
 * String with a plain getter and setter, so times, ids and phone numbers stay text, and any
 * parsing is left to the reader.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.fenxiang;

/** Users who registered through the user's share. */
public class ShareActivityJavabean {

    public static class InfosBean {

        public static class ListBean {

            /**
             * Field names keep their capital first letters. Any code that maps keys onto fields by
             * name depends on that exact spelling, so renaming a field changes which value lands
             * in it.
             */
            private String Id;
            private String CreateTime;
            private String RegUserId;
            private String RegMobilePhone;
            private String ShareResultToMe;
            private String ShareResultToUser;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getRegUserId() {
                return RegUserId;
            }

            public void setRegUserId(String RegUserId) {
                this.RegUserId = RegUserId;
            }

            public String getRegMobilePhone() {
                return RegMobilePhone;
            }

            public void setRegMobilePhone(String RegMobilePhone) {
                this.RegMobilePhone = RegMobilePhone;
            }

            public String getShareResultToMe() {
                return ShareResultToMe;
            }

            public void setShareResultToMe(String ShareResultToMe) {
                this.ShareResultToMe = ShareResultToMe;
            }

            public String getShareResultToUser() {
                return ShareResultToUser;
            }

            public void setShareResultToUser(String ShareResultToUser) {
                this.ShareResultToUser = ShareResultToUser;
            }
        }
    }
}
