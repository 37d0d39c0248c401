/*
 * Declares the operations a caller gets back from CoreFactory.getOrCreate; ICVSSClient is the type
 * that implements them. Most calls are keyed by a uid string and cover rendering to a Surface or
 * SurfaceView, record and message queries and deletes, URL builders for pictures and playback,
 * per-uid audio and video switches, and teardown. None of these methods has a body, so their
 * behaviour is set entirely by the implementing client.
 */
package com.brivaro.icvss.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.SurfaceView;

import com.brivaro.icvss.core.module.user.Buddy;

import java.net.URL;

public  interface PlayerApi  {
   String startRenderWithCover(String uid, SurfaceView videoView, Drawable drawable, boolean hasAudio);
   String startRender(String uid, Surface view, boolean hasAudio);
   void cancelAdd(String uid );
   void dismiss(String uid);
   void requestPirInfo(String uid);
   void pause(String uid);
   void setMode(String uid, int mode);
   void confirmAdd(String reqId,int allow);
   void setDoorbellRing(String uid, int ringtone);
   void setPirInfo(String uid, int senseTime, int sensitivity, int ringtone, int volume, int captureNum, int format);
   /**
    * Returns the Wi-Fi setup QR code (userCode;ssid;password;appKey) as a size x size bitmap.
    */
   Bitmap createQrCode(String ssid, String password, String appKey,
                       String userCode, int ch, int size);
    void updateMsgStatus(String uid,int status);
   /**
    * stopAll, release and close are three separate calls. CoreFactory.release ends the shared
    * client through close alone.
    */
   void stopAll();
   void release();
   void close();
   void disconnect(String uid);



    void initialize(Context appContext, String domain, String appKey, String userInfo);
    Buddy getUserInfo(String userId);

    void notifyEvent(int i, String s);

    void deleteAlarmMessages(String uid, String[] strings, int i);

    void deleteRingRecords(String uid, String[] strings, int i);

    void queryRingRecords(String uid, long l, long l2, int i);

    void queryAlarmMessages(String uid, long l, long l2, int i);


    /**
     * alarm picture url
     */
    URL getAlarmPictureUrl(String uid, String key);

    URL getPlaybackUrl(String uid, String fns);

    /**
     * ring picture url
     */
    URL getRingPictureUrl(String uid, String key);


    /**
     * The flag comes first and the uid second here, the reverse of the uid-first order used by
     * most methods in this interface.
     */
    void setVideoEnabled(boolean b, String uid);

    void setAudioEnabled(boolean b, String uid);


}
