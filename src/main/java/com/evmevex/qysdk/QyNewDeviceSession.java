/*
 * Contract for a device-side session: its methods send messages, report online state and channel
 * viewer counts, log viewers into a room, fetch device details and request and perform cloud file
 * uploads, each answering through its own single-method callback interface nested here, mostly an
 * integer code with optional text or JSON. Pushed events go to the delegate given to
 * SetNewEventDelegate, and Close ends the session.
 */
package com.evmevex.qysdk;

public interface QyNewDeviceSession {
    /**
     * 发送消息，回调
     * @param reSign
     * @param words
     * @param callBack
     */
    void Call(String reSign,String words, OnNewDevSessionCall callBack);
    void SetDevOnLineState(String uServerID, int nState, OnDevOnLineState callBack);
    void GetDeviceDetail(String uContext,OnNewGetDeviceDetail callBack);
    void CloudServerConnect(String cNodeID,OnCloudUpLoadConnectCall callBack);
    void SetNewEventDelegate(QyNewDeviceSessionDelegate delegate);
    void DeviceNewViewerLogin(String uServerID, String cViewerID,String cViewerKey, String cRoomName, OnNewDeviceViewerLogin callBack);
    void DeviceNewChannelReport(String uServerID,int nViewerNum,OnDeviceNewChannelReport callBack);
    void Close();

    void GetUpLoadFileCloudUrl(String irecordSign, String cndName, String cndAddr, String cRoomName, int s, int b, OnGetUpLoadFileCloudUrl callBack);
    //上传文件到云端指定地址
    void UpLoadCloudFile(String urlStr, String file, CloudUpLoadFileState callBack);

    /**
     * Every callback here has one method, so each can be supplied as a lambda.
     */
    interface OnNewDevSessionCall {
        void on(int code, String msg);

    }
    interface OnNewGetDeviceDetail {
        void on(int code, String json);

    }
    interface OnCloudUpLoadConnectCall {
        void on(int code);

    }
    interface OnDevOnLineState {
        void on(int code, String json);

    }
    interface OnNewDeviceViewerLogin {
        void on(int code);
    }
    interface OnDeviceNewChannelReport {
        void on(int code);
    }

    interface OnGetUpLoadFileCloudUrl{
        void on(int code, String json);
    }

    interface CloudUpLoadFileState{
        void on(int code, String msg);
    }
}
