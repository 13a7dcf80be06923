/*
 * Wraps a view's clicks so the given listener fires at most once per second. The first call
 * installs one wrapper listener, and two view tags carry state between clicks: key_clicked marks
 * that a click has passed, and key_click_position holds the uptime in milliseconds of the last
 * accepted click. onClickDestroy clears both tags and the listener, after which onClick can
 * install a fresh wrapper.
 */
package com.easemob.veckit.utils;

import android.os.SystemClock;
import android.view.View;

import com.easemob.veckit.R;

/**
 * 防连击事件
 */

public class ViewOnClickUtils {
    public interface OnClickListener {
        void onClick(View v);
    }

    public static void onClick(View view, final OnClickListener onClickListener) {
        if (view == null || onClickListener == null) {
            return;
        }

        // Once key_click_position holds a timestamp, installation is skipped, so a later call
        // keeps the earlier wrapper and its earlier listener.
        Object clickListener = view.getTag(R.id.key_click_position);
        if (clickListener == null) {
            view.setOnClickListener(null);
            view.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object position = v.getTag(R.id.key_click_position);
                            if (position != null) {
                                long beforeTime = (long) position;
                                // Example: a click accepted at 5000 stores 5000; a click at 5800
                                // gives 800 and is dropped; a click at 6100 gives 1100, passes and
                                // stores 6100.
                                long betweenTime = SystemClock.uptimeMillis() - beforeTime;
                                if (betweenTime > 1000) {
                                    v.setTag(R.id.key_click_position, SystemClock.uptimeMillis());
                                    onClickListener.onClick(v);
                                }
                            } else {
                                // The first click through a fresh wrapper lands here; it sets both
                                // tags so that later clicks take the timed branch.
                                Object clicked = v.getTag(R.id.key_clicked);
                                if (clicked == null) {
                                    v.setTag(R.id.key_clicked, true);
                                    v.setTag(R.id.key_click_position, SystemClock.uptimeMillis());
                                    onClickListener.onClick(v);
                                }
                            }
                        }
                    });
        }
    }

    public static void onClickDestroy(View v) {
        if (v != null) {
            v.setTag(R.id.key_click_position, null);
            v.setTag(R.id.key_clicked, null);
            v.setOnClickListener(null);
        }
    }

}
