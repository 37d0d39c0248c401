/*
 * Contract for a device view in a room: it connects to the room, sends messages and raw video or
 * audio buffers, reports to a delegate, and Release frees it.
 */
package com.evmevex.qysdk;

public interface QyNewDeviceView {

    void SetEventDelegate(QyNewDeviceViewDelegate delegate);

    void Call(String cDeviceID,String data, OnNewDevViewCall call);

    //发送视频数据
    void SendVideoData(int nDataType,long nDataLen,byte[] Dev_Buffer);

    //发送音频数据
    void SendAudioData(byte[] Dev_Buffer);

    void DeviceNewConnectRoom(OnDeviceNewConnectRoom callBack);

    void Release();

    interface OnNewDevViewCall{
        void on(int code,String json);
    }
    interface OnDeviceNewConnectRoom{
        void on(int errCode);
    }
}
