// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a share and sign-in target. No third-party app or account
// can be reached here: share() reports onComplete and keeps the params; authorize()/showUser() report onError unless a
// test has given the platform a user with setStandInUser, then onComplete with that user in getDb(). Results come
// later on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private String accountId, accountName, accountIcon;
    private ShareParams lastShareParams;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() { return db; }

    public PlatformActionListener getPlatformActionListener() { return listener; }

    public void setPlatformActionListener(PlatformActionListener l) { listener = l; }

    /** Stand-in setter: the account the platform's app would sign in with (null: none). */
    public void setStandInUser(String userId, String userName, String userIcon) {
        accountId = userId;
        accountName = userName;
        accountIcon = userIcon;
    }

    /** Stand-in getter: the params of the last share through this platform. */
    public ShareParams getLastShareParams() { return lastShareParams; }

    public void share(final ShareParams params) {
        post(new Runnable() {
            public void run() {
                lastShareParams = params;
                if (listener != null) listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    public void authorize() { signIn(ACTION_AUTHORIZING); }

    public void showUser(String account) { signIn(ACTION_USER_INFOR); }

    public boolean isAuthValid() { return db.token != null; }

    public void removeAccount(boolean removeCookie) {
        db.userId = db.userName = db.userIcon = db.token = null;
    }

    private void signIn(final int action) {
        post(new Runnable() {
            public void run() {
                if (accountId == null) {
                    if (listener != null) listener.onError(Platform.this, action, new Throwable(name + ": no account to sign in with"));
                    return;
                }
                db.userId = accountId;
                db.userName = accountName;
                db.userIcon = accountIcon;
                if (db.token == null) db.token = UUID.randomUUID().toString();
                if (listener != null) listener.onComplete(Platform.this, action, db.toMap());
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class ShareParams {
        private int shareType;
        private String text, url, title, titleUrl, imageUrl;

        public int getShareType() { return shareType; }

        public void setShareType(int shareType) { this.shareType = shareType; }

        public String getText() { return text; }

        public void setText(String text) { this.text = text; }

        public String getUrl() { return url; }

        public void setUrl(String url) { this.url = url; }

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public String getTitleUrl() { return titleUrl; }

        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }

        public String getImageUrl() { return imageUrl; }

        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    }
}
