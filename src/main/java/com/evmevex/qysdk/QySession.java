/*
 * Contract for a peer session: it logs in asynchronously or synchronously with local and remote
 * names and IDs, a role and a detectNat value, exchanges data through Call or SyncCall, and sends
 * events to a QySessionEvent.
 */
package com.evmevex.qysdk;

import com.evmevex.qysdk.event.QySessionEvent;

public interface QySession {
    void Call(String viewerID, String data, OnSessionCallBack callBack);

    void Close();

    void SessionLogin(String localCname,int localID,String cname,String cDeviceID,int role,int detectNat,OnCommonCallBack cb);

    void SessionSyncLogin(String localCname,int localID,String cname,String cDeviceID,int role,int detectNat,OnCommonCallBack cb);

    void SetSessionEvent(QySessionEvent event);

    void SyncCall(String cDeviceID,String data, OnSessionCallBack call);

    interface OnSessionCallBack {
        void on(int code, String data);
    }

    interface OnCommonCallBack{
        void on(int errCode);
    }
}
