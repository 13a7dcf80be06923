/*
 * Holds messages sent to the user: DataBean carries a send time, a title and a body, all Strings
 * stored as given, and the outer class and InfosBean only nest it. Sendtime stays text, so sorting
 * or formatting by time needs a parse first.
 */
package com.ixleto.greenhorsecustomer.Homeshouye4.xiaoxi.Bean;

/** Messages to the user. */
public class Xiaoxidongbean {

    public static class InfosBean {

        public static class DataBean {

            private String sendtime;
            private String title;
            private String body;

            public String getSendtime() {
                return sendtime;
            }

            public void setSendtime(String sendtime) {
                this.sendtime = sendtime;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }
        }
    }
}
