// Stand-in for zhy base-rvadapter 3.0.3 (com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper): puts header views above the wrapped adapter's rows, written from this project's callers.
package com.zhy.adapter.recyclerview.wrapper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Despite its name, this stub holds header views only. The library's wrapper also takes footer
 * views, shown below the wrapped rows.
 */
@SuppressWarnings("unchecked")
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
    }

    public int getHeadersCount() {
        return mHeaderViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeadersCount() ? BASE_ITEM_TYPE_HEADER + position : mInnerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int header = viewType - BASE_ITEM_TYPE_HEADER;
        if (header >= 0 && header < getHeadersCount()) return new ViewHolder(mHeaderViews.get(header));
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    /** Wrapped rows are bound with their position in the wrapped adapter. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= getHeadersCount()) mInnerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + mInnerAdapter.getItemCount();
    }

    /** In a grid, the wrapper's own row spans the whole line. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // As in EmptyWrapper here, the call is not passed on to the wrapped adapter, unlike the
        // library.
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) return;
        final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
        final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < getHeadersCount() ? grid.getSpanCount() : inner.getSpanSize(position);
            }
        });
    }
}
