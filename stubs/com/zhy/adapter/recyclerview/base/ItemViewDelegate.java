// Stand-in for zhy base-rvadapter 3.0.3 (com.zhy.adapter.recyclerview.base.ItemViewDelegate): one row type of a MultiItemTypeAdapter, written from this project's callers.
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
