// Stand-in for the helpdesk chat SDK (com.hyphenate.helpdesk.callback): result of a chat-server call.
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
