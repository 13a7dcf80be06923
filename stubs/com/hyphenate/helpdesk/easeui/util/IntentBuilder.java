// Stand-in for the helpdesk UI kit's IntentBuilder (com.hyphenate.helpdesk.easeui.util): an Intent for the chat
// screen carrying the given title, service IM number, nick flag, visitor fields and bundle as extras.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.helpdesk.model.VisitorInfo;

public class IntentBuilder {
    public static final String EXTRA_TITLE_NAME = "title_name";
    public static final String EXTRA_SERVICE_IM_NUMBER = "im_service_number";
    public static final String EXTRA_SHOW_NICK = "show_nick";
    public static final String EXTRA_BUNDLE = "bundle";
    public static final String EXTRA_VISITOR_NAME = "visitor_name";
    public static final String EXTRA_VISITOR_NICK = "visitor_nick";
    public static final String EXTRA_VISITOR_PHONE = "visitor_phone";

    private final Context context;
    private final Intent intent = new Intent();

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setTargetClass(Class<?> cls) {
        intent.setClass(context, cls);
        return this;
    }

    public IntentBuilder setVisitorInfo(VisitorInfo info) {
        if (info != null) {
            intent.putExtra(EXTRA_VISITOR_NAME, info.getName());
            intent.putExtra(EXTRA_VISITOR_NICK, info.getNickName());
            intent.putExtra(EXTRA_VISITOR_PHONE, info.getPhone());
        }
        return this;
    }

    public IntentBuilder setServiceIMNumber(String number) {
        intent.putExtra(EXTRA_SERVICE_IM_NUMBER, number);
        return this;
    }

    public IntentBuilder setTitleName(String title) {
        intent.putExtra(EXTRA_TITLE_NAME, title);
        return this;
    }

    public IntentBuilder setShowUserNick(boolean show) {
        intent.putExtra(EXTRA_SHOW_NICK, show);
        return this;
    }

    public IntentBuilder setBundle(Bundle bundle) {
        intent.putExtra(EXTRA_BUNDLE, bundle);
        return this;
    }

    /**
     * Without setTargetClass the Intent has no component in this stub, while the kit's builder
     * falls back to its own chat activity.
     */
    public Intent build() {
        return intent;
    }
}
