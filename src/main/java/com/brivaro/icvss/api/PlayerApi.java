package com.brivaro.icvss.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.SurfaceView;

import com.brivaro.icvss.core.module.user.Buddy;

import java.net.URL;

/**
 * Playback and device operations, addressed by device uid.
 */
public  interface PlayerApi  {
   /**
    * Both start methods return a String identifier for the render they begin.
    */
   String startRenderWithCover(String uid, SurfaceView videoView, Drawable drawable, boolean hasAudio);
   String startRender(String uid, Surface view, boolean hasAudio);
   void stop(String uid );
   void dismiss(String uid);
   void resume(String uid);
   void pause(String uid);
   void setMode(String uid, int mode);
   void setVolume(String uid,int volume);
   void setRotation(String uid, int paramInt);
   void setRegion(String uid, int x, int y, int w, int h, int sw, int sh);
   /**
    * Returns a frame image fetched with the given image id, url and token at the requested size.
    */
   Bitmap captureFrame(String uid, String img_uid, String url,
                       String token, int w, int h);
    void setQuality(String uid,int quality);
   void stopAll();
   void release();
   void disconnect(String uid);



    /**
     * Expected to run before the other calls, with an application context, server domain and app
     * key.
     */
    void initialize(Context appContext, String domain, String appKey, String userInfo);
    Buddy getUserInfo(String userId);

    void notifyEvent(int i, String s);

    void uploadFiles(String uid, String[] strings, int i);

    void downloadFiles(String uid, String[] strings, int i);

    /**
     * The two long values bound the record range the call applies to.
     */
    void deleteRecords(String uid, long l, long l2, int i);

    void queryRecords(String uid, long l, long l2, int i);


    /**
     * play url
     */
    URL getPlayUrl(String uid, String key);

    /**
     * The fns argument selects the recording to build a playback URL for.
     */
    URL getPlaybackUrl(String uid, String fns);

    /**
     * snapshot url
     */
    URL getSnapshotUrl(String uid, String paramString);


    void setVideoEnabled(boolean b, String uid);

    void setAudioEnabled(boolean b, String uid);


}
