// Stand-in for the helpdesk chat SDK (com.hyphenate.chat): auto-login result listener.
package com.hyphenate.chat;

public interface INeedLoginCallback {
    void autoLoginCompleted(boolean success);
}
