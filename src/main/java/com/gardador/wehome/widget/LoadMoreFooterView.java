/*
 * Supplies the load-more footer layout and the ids of its loading, failed and finished sections,
 * which the adapter library's LoadMoreView shows by load state.
 */
package com.gardador.wehome.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.gardador.wehome.R;

public class LoadMoreFooterView extends LoadMoreView {
    @Override public int getLayoutId() {
        return R.layout.load_more;
    }

    @Override public int getLoadingViewId() {
        return R.id.ll_loading;
    }

    @Override public int getLoadFailViewId() {
        return R.id.ll_fail;
    }

    @Override public int getLoadEndViewId() {
        return R.id.ll_end;
    }
}
