package com.ixleto.greenhorsecustomer.PDFzhanshi.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that offers its vertical drags to a nested-scrolling parent (e.g. a collapsing
 * toolbar) before scrolling the page itself, and hands on what the page could not use
 * (View's own nested-scrolling calls).
 */
public class NestedScrollWebView extends WebView {
    private final int[] consumed = new int[2];
    private final int[] offset = new int[2];
    private int lastY;
    private int nestedOffsetY;

    public NestedScrollWebView(Context context) {
        this(context, null);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        int y = (int) ev.getY();
        int dy = 0;
        int scrollYBefore = getScrollY();
        // Reset for every event, so only this event's consumption and window shift are counted.
        consumed[1] = 0;
        offset[1] = 0;
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
            lastY = y;
            startNestedScroll(SCROLL_AXIS_VERTICAL);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Positive dy means the finger moved up, i.e. the page should scroll down. For
            // example, lastY 500 and y 460 give dy 40.
            dy = lastY - y;
            if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                dy -= consumed[1];
                // The page sees the drag less what the parent took.
                nestedOffsetY += consumed[1];
            }
            // Moved back by how far the parent shifted this view, so the next dy is measured in
            // the same frame as this one.
            lastY = y - offset[1];
        }
        // The page is given a copy, so the caller's event keeps its coordinates. The copy is
        // recycled once the page is done.
        MotionEvent event = MotionEvent.obtain(ev);
        // Moves the copy by the accumulated offset, so the page sees a smooth drag even though the
        // parent took part of it.
        event.offsetLocation(0, nestedOffsetY);
        boolean handled = super.onTouchEvent(event);
        event.recycle();
        // A move of this view in its window shifts the next events' local y.
        nestedOffsetY += offset[1];
        if (action == MotionEvent.ACTION_MOVE) {
            // used is how far the page really scrolled. The rest of the drag (dy - used) goes to
            // the parent as unconsumed.
            int used = getScrollY() - scrollYBefore;
            offset[1] = 0;
            if (dispatchNestedScroll(0, used, 0, dy - used, offset)) {
                lastY -= offset[1];
                nestedOffsetY += offset[1];
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Ends the nested scroll on lift or cancel, so the next ACTION_DOWN starts a fresh
            // one.
            stopNestedScroll();
        }
        return handled;
    }
}
