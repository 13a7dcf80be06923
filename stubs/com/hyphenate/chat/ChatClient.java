// Stand-in for the helpdesk chat SDK's client (com.hyphenate.chat.ChatClient): a chat server kept in memory.
// register: a new name succeeds, an existing one fails with 203. login: the registered password signs the account in
// (200 if it is already the signed-in one; 204 unknown user, 202 wrong password). Callbacks come later on the main thread.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final ChatManager chatManager = new ChatManager(this);
    private String currentUser;

    public static ChatClient getInstance() { return INSTANCE; }

    public void register(final String name, final String password, final Callback cb) {
        post(new Runnable() {
            public void run() {
                if (name == null || name.isEmpty()) {
                    cb.onError(101, "invalid user name");
                } else if (password == null || password.isEmpty()) {
                    cb.onError(102, "invalid password");
                } else if (accounts.containsKey(name)) {
                    cb.onError(203, "user already exist");
                } else {
                    accounts.put(name, password);
                    cb.onSuccess();
                }
            }
        });
    }

    public void login(final String name, final String password, final Callback cb) {
        post(new Runnable() {
            public void run() {
                if (!accounts.containsKey(name)) {
                    cb.onError(204, "user not found");
                } else if (!accounts.get(name).equals(password)) {
                    cb.onError(202, "user authentication failed");
                } else if (name.equals(currentUser)) {
                    cb.onError(200, "user already login");
                } else {
                    currentUser = name;
                    cb.onSuccess();
                }
            }
        });
    }

    /**
     * unbindToken is ignored here, while in the SDK it decides whether the push token is unbound.
     */
    public void logout(boolean unbindToken, final Callback cb) {
        post(new Runnable() {
            public void run() {
                currentUser = null;
                if (cb != null) cb.onSuccess();
            }
        });
    }

    public boolean isLoggedInBefore() { return currentUser != null; }

    public String currentUserName() { return currentUser; }

    public ChatManager chatManager() { return chatManager; }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
