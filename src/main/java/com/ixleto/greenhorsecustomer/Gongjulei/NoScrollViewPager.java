package com.ixleto.greenhorsecustomer.Gongjulei;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe paging can be switched off; pages still change through setCurrentItem
 * (e.g. from a tab bar).
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves horizontal swipes to the children while paging is off.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When off, the drag is not handled at all and the super call is skipped.
        return scroll && super.onTouchEvent(ev);
    }
}
