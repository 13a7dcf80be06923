// Stand-in for the helpdesk chat SDK (com.hyphenate.helpdesk.model.VisitorInfo): who the visitor is, shown to the service.
package com.hyphenate.helpdesk.model;

public class VisitorInfo {
    private String name, nickName, phone;

    VisitorInfo() {
    }

    public VisitorInfo name(String name) {
        this.name = name;
        return this;
    }

    public VisitorInfo nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public VisitorInfo phone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getName() { return name; }

    public String getNickName() { return nickName; }

    public String getPhone() { return phone; }
}
