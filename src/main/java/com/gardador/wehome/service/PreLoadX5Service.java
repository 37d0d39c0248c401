/*
 * Preloads the X5 web kernel through QbSdk from a started Service. On Android 8.0 and later,
 * onCreate first promotes the service to foreground. It then runs initX5 and preInitIfNeeded,
 * which both register the shared initCallback. The foreground notification is dropped right after
 * a pre-init, or when the callback reports that the core has finished.
 */
package com.gardador.wehome.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.gardador.wehome.R;
import com.gardador.wehome.utils.Logger;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 在服务中预加载x5内核
 */
public class PreLoadX5Service extends Service {

    public PreLoadX5Service() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //android 8.0 中后台开启服务的限制，需要在第一次启动服务后，在程序中使用 startForeground()方法，不然报错
            final String X5 = "service_01";
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(X5, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), X5).build();
            // Notification id 1 meets startForeground's rule that the id must not be 0. The
            // channel created above must exist first, because the builder refers to it only by id.
            startForeground(1, notification);
        }
        //预加载X5内核
        initX5();
        preInitIfNeeded();
    }

    /**
     * The same callback instance goes to both initX5Environment and preInit, so either call can
     * reach these hooks.
     */
    QbSdk.PreInitCallback initCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean b) {
            Logger.logDebug("x5内核 onViewInitFinished");
        }

        @Override
        public void onCoreInitFinished() {
            Logger.logDebug("x5内核 onCoreInitFinished");
            // Drops foreground state and removes the notification once the core reports it has
            // finished initializing.
            stopForeground(true);
        }
    };

    private void initX5() {
        QbSdk.initX5Environment(getApplicationContext(), initCallback);
        Logger.logDebugTagged("haha", "预加载中...");
    }

    /**
     * 内核尚未初始化时进行预初始化
     */
    private void preInitIfNeeded() {
        // preInit is called only when the core is not yet initialized. Foreground state is stopped
        // as soon as that call returns, without waiting for onCoreInitFinished.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), initCallback);
            stopForeground(true);
        }
    }
}
