// Stand-in for the R class of the helpdesk video kit (com.easemob.veckit): two view-tag keys, outside aapt's id range.
package com.easemob.veckit;

public final class R {
    public static final class id {
        public static final int key_click_position = 0x7f7f0001;
        public static final int key_clicked = 0x7f7f0002;
    }
}
