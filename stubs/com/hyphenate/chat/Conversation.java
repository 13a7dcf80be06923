// Stand-in for the helpdesk chat SDK (com.hyphenate.chat.Conversation): the messages exchanged with one service number.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final String id;
    final List<Message> messages = new ArrayList<>();

    Conversation(String id) {
        this.id = id;
    }

    public String conversationId() { return id; }

    public List<Message> getAllMessages() { return new ArrayList<>(messages); }
}
