// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): a FrameLayout holding its content;
// a downward drag at the top (or startRefresh()) calls onRefresh, an upward drag at the bottom (or
// startLoadMore()) calls onLoadMore, both posted on the main looper; the header/footer show until finished.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RefreshListenerAdapter listener;
    private View headerView, bottomView;
    private boolean enableRefresh = true, enableLoadmore = true, overScrollRefreshShow = true;
    private boolean refreshing, loadingMore;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /**
     * Stored but never read in this stub; the library uses it to show the header when a fling
     * overscrolls the top.
     */
    public void setOverScrollRefreshShow(boolean show) {
        overScrollRefreshShow = show;
    }

    /**
     * Takes any View here, while the library's setHeaderView takes an IHeaderView, and
     * setBottomView an IBottomView.
     */
    public void setHeaderView(View header) {
        headerView = swap(headerView, header, Gravity.TOP, refreshing);
    }

    public void setBottomView(View bottom) {
        bottomView = swap(bottomView, bottom, Gravity.BOTTOM, loadingMore);
    }

    private View swap(View old, View v, int gravity, boolean shown) {
        if (old != null) removeView(old);
        if (v != null) {
            v.setVisibility(shown ? VISIBLE : GONE);
            addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        return v;
    }

    public void startRefresh() {
        if (!enableRefresh || refreshing || loadingMore) return;
        refreshing = true;
        if (headerView != null) headerView.setVisibility(VISIBLE);
        main.post(() -> { if (listener != null) listener.onRefresh(this); });
    }

    public void startLoadMore() {
        if (!enableLoadmore || refreshing || loadingMore) return;
        loadingMore = true;
        if (bottomView != null) bottomView.setVisibility(VISIBLE);
        main.post(() -> { if (listener != null) listener.onLoadMore(this); });
    }

    /**
     * The header is hidden at once here, with no animation back as in the library.
     */
    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) headerView.setVisibility(GONE);
    }

    public void finishLoadmore() {
        loadingMore = false;
        if (bottomView != null) bottomView.setVisibility(GONE);
    }

    /** The content is the first child that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c != headerView && c != bottomView) return c;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            View c = content();
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && enableRefresh && (c == null || !c.canScrollVertically(-1))) return true;
            if (dy < -slop && enableLoadmore && (c == null || !c.canScrollVertically(1))) return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The content never follows the finger in this stub; a drag only counts on release, while the
     * library pulls the header or footer into view as the finger moves.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) return true;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop) startRefresh();
            else if (dy < -slop) startLoadMore();
        }
        return true;
    }
}
