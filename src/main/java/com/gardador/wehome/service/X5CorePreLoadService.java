/*
 * Preloads the X5 web kernel inside an IntentService, so the QbSdk calls run on its worker thread
 * rather than the main thread. On Android 8.0 and later, onCreate promotes the service to
 * foreground using the same channel id as PreLoadX5Service, but with low importance.
 * onHandleIntent then pre-initializes the core if needed and initializes the X5 environment.
 */
package com.gardador.wehome.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gardador.wehome.R;
import com.gardador.wehome.application.MyApplication;
import com.gardador.wehome.utils.Logger;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 服务中预加载X5内核
 */
public class X5CorePreLoadService extends IntentService {
    private static final String serviceName = "X5CorePreLoadService";

    public X5CorePreLoadService() {
        // The name is only used for the IntentService worker thread.
        super(serviceName);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched through the application singleton rather than this service's own context.
        NotificationManager notificationManagerCompat = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            //android 8.0 中后台开启服务的限制，需要在第一次启动服务后，在程序中使用 startForeground()方法，不然报错
            final String X5 = "service_01";
            NotificationChannel notificationChannel = new NotificationChannel(X5, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            notificationManagerCompat.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(),X5).build();
            // Foreground state is not stopped in this class; it ends with the service, which
            // IntentService stops once its last queued intent is handled.
            startForeground(1,notification
            );
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        initX5Environment();
    }

    QbSdk.PreInitCallback initCallback = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean b) {
            Logger.logDebug("X5初始化成功");
        }

        @Override
        public void onCoreInitFinished() {

        }
    };

    private void initX5Environment() {
        // preInit runs only while the core is uninitialized and always before initX5Environment,
        // which runs for every intent.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), initCallback);
        }
        QbSdk.initX5Environment(getApplicationContext(), initCallback);
    }

}
