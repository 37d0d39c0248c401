/*
 * Contract for a stream player: it connects to a URL asynchronously or synchronously, draws to a
 * GLFrameRenderer, captures images, toggles talk and audio, records to a file, reports a flow
 * meter count, and sends events to a QyPlayerEvent.
 */
package com.evmevex.qysdk;

import com.evmevex.qysdk.event.QyPlayerEvent;
import com.evmevex.yuv.GLFrameRenderer;

public interface QyPlayer {
    void Connect(String url, OnCommonCallBack cCallBack);

    void SyncConnect(String url, OnCommonCallBack cCallBack);

    void SetCanvas(GLFrameRenderer canvas);

    void SetPlayerEvent(QyPlayerEvent event);

    void Capture(String imgFile);

    void Talk(boolean bTalk);

    void Close();

    void StartRecord(String file);

    long EndRecord();

    void CtrlAudio(boolean bAudio);

    int GetFlowMeter();

    interface OnCommonCallBack{
        void on(int code);
    }
    interface OnPlayerCallBack{
        void on(int errCode,String errStr);
    }
}
