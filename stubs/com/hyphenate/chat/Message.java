// Stand-in for the helpdesk chat SDK (com.hyphenate.chat.Message): a text message, optionally carrying an order card.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.model.OrderInfo;

public class Message {
    private final String text, to;
    String from;
    private OrderInfo content;

    private Message(String text, String to) {
        this.text = text;
        this.to = to;
    }

    public static Message createTxtSendMessage(String content, String toChatUsername) {
        return new Message(content, toChatUsername);
    }

    public void addContent(OrderInfo info) { content = info; }

    public OrderInfo getContent() { return content; }

    public String getText() { return text; }

    public String getFrom() { return from; }

    public String getTo() { return to; }
}
