// Stand-in for com.ms.banner.listener.OnBannerClickListener: a page click with the pages' data and its 0-based position.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
