// Stand-in for Banner (com.ms.banner.holder.BannerViewHolder, wenchaosong), written from this project's callers.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
