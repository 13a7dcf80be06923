// Stand-in for the helpdesk chat SDK (com.hyphenate.helpdesk.model.ContentFactory): makes message contents.
package com.hyphenate.helpdesk.model;

public class ContentFactory {
    public static OrderInfo createOrderInfo(String json) {
        return new OrderInfo();
    }

    public static VisitorInfo createVisitorInfo(String json) {
        return new VisitorInfo();
    }
}
