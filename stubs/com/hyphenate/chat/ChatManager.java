// Stand-in for the helpdesk chat SDK (com.hyphenate.chat.ChatManager): the signed-in user's conversations, in memory.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class ChatManager {
    private final ChatClient client;
    private final Map<String, Conversation> conversations = new HashMap<>();

    ChatManager(ChatClient client) {
        this.client = client;
    }

    public Conversation getConversation(String id) {
        String key = client.currentUserName() + "/" + id;
        Conversation c = conversations.get(key);
        if (c == null) {
            c = new Conversation(id);
            conversations.put(key, c);
        }
        return c;
    }

    /** Sends as the signed-in user into the conversation with the message's receiver; false when nobody is signed in. */
    public boolean sendMessage(Message message) {
        if (!client.isLoggedInBefore()) return false;
        message.from = client.currentUserName();
        getConversation(message.getTo()).messages.add(message);
        return true;
    }
}
