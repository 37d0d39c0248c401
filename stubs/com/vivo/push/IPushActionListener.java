// Stand-in for the vivo push SDK (com.vivo.push.IPushActionListener): the answer to a push switch, written from this project's callers.
package com.vivo.push;

public interface IPushActionListener {
    /** 0 on success. */
    void onStateChanged(int state);
}
