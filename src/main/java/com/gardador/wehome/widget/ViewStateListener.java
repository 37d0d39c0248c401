/*
 * Callbacks for a view's show, dismiss, loading-change, cancel and refresh events.
 */
package com.gardador.wehome.widget;

public interface ViewStateListener {
    void onShow();

    void onDismiss();

    void onLoadingChanged(boolean flag);

    void onCancel();

    void onRefresh();
}
