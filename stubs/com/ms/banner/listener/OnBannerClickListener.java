// Stand-in for Banner (com.ms.banner.listener.OnBannerClickListener, wenchaosong), written from this project's callers.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
