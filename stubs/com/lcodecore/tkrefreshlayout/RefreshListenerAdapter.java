// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter (com.lcodecore.tkrefreshlayout).
package com.lcodecore.tkrefreshlayout;

/**
 * Only two hooks here; the library's adapter has more, such as onPullingDown and onFinishRefresh.
 */
public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
