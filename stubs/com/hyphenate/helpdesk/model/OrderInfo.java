// Stand-in for the helpdesk chat SDK (com.hyphenate.helpdesk.model.OrderInfo): an order card attached to a message.
package com.hyphenate.helpdesk.model;

public class OrderInfo {
    private String title, orderTitle;

    OrderInfo() {
    }

    public OrderInfo title(String title) {
        this.title = title;
        return this;
    }

    public OrderInfo orderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
        return this;
    }

    public String getTitle() { return title; }

    public String getOrderTitle() { return orderTitle; }
}
