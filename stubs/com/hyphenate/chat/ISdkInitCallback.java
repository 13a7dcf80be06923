// Stand-in for the helpdesk chat SDK (com.hyphenate.chat): SDK init result listener.
package com.hyphenate.chat;

public interface ISdkInitCallback {
    void init(boolean success, String message);
}
