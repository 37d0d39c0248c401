/*
 * Entry point that returns a lazily created singleton holding the version string, plus static
 * factories that build a new device session implementation or cloud video recorder for a Context.
 */
package com.evmevex.qysdk;

import android.content.Context;

import com.evmevex.qysdk.implement.QyNewDeviceSessionImplement;
import com.evmevex.video.VideoRecord;

public class QYSDK {
    private static QYSDK _class = null;
    private static String verCode = "";

    private QYSDK() {
    }

    public static QYSDK getInstance() {

        if (_class == null){
            _class = new QYSDK();
        }
        return _class;
    }

    public String getVersion(){
        return verCode;
    }
    /**
     * Each call constructs a new object; nothing is cached.
     */
    public static QyNewDeviceSessionImplement CreateQyNewDeviceSession(Context context){
            return new QyNewDeviceSessionImplement(context);
    }
    public static VideoRecord CreateQyCloudRecord(Context context){
        return new VideoRecord(context);
    }
}
