/*
 * Posts notifications under one fixed id through a single reused builder, so each show replaces
 * what this helper showed before. The constructor gets the NotificationManager. On Android 8.0 and
 * later it also registers a high-importance channel with a badge and private lockscreen
 * visibility, and binds the builder to it. Each show call overwrites the builder's intent, icon,
 * texts and timestamp, then builds and notifies.
 */
package com.gardador.wehome.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

/**
 * @Description : 通知助手类
 */
@SuppressLint("NewApi")
public class NotificationHelper {
    private Context context;
    private NotificationManager notificationManager;
    /**
     * Last built notification, replaced on every show.
     */
    private Notification notification;
    private NotificationCompat.Builder builder;
    int startTime = (int) SystemClock.uptimeMillis();
    private int notificationId;

    /**
     * id and name are the channel id and its user-visible name, used only on 8.0 and later; below
     * that the builder gets a null channel id.
     */
    public NotificationHelper(Context context,
                              int notificationId, String id, String name) {
        super();

        this.notificationId = notificationId;
        this.context = context;

        notificationManager = (NotificationManager) this.context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(id,
                    name, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this.context, id);
        } else {
            builder = new NotificationCompat.Builder(this.context, null);
        }


    }


    /**
     * Sets all shown content on the shared builder. The timestamp is taken at call time and
     * auto-cancel removes the notification when tapped. Maximum priority matters only before 8.0,
     * where there are no channel importances.
     */
    private void applyBuilder(PendingIntent intent, int icon, String ticker,
                              String title, String summary, boolean isAutoClear, boolean isClickSelfCancel,
                              boolean canDeleteByOthers) {


        if (intent == null) {
            builder.setContentIntent((PendingIntent) null);
        } else {
            builder.setContentIntent(intent);
        }
        builder.setSmallIcon(icon);
        builder.setTicker(ticker);
        builder.setContentTitle(title);
        builder.setContentText(summary);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_MAX);


    }

    /**
     * Updates the builder and posts at once through notifyNow.
     */
    public void show2(PendingIntent intent, int icon, String ticker,
                      String title, String summary, boolean isAutoClear, boolean isClickSelfCancel,
                      boolean canDeleteByOthers) {


        applyBuilder(intent, icon, ticker, title, summary, isAutoClear,
                isClickSelfCancel, canDeleteByOthers);
        notifyNow();
    }


    /**
     * @Description : 多行通知，布尔参数未使用
     */
    public void showMultiLine(PendingIntent intent, int icon, String ticker,
                              String title, String summary, boolean isAutoClear, boolean isClickSelfCancel,
                              boolean canDeleteByOthers) {
        // 低于Android 4.1时额外提示不支持多行通知
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            show2(intent, icon, ticker, title, summary, isAutoClear,
                    isClickSelfCancel, canDeleteByOthers);
            Toast.makeText(context, "您的手机低于Android 4.1.2，不支持多行通知显示！！",
                    Toast.LENGTH_SHORT).show();

        } else {
            // Posts under the same notificationId as show2, so it replaces any notification that
            // show2 posted.
            applyBuilder(intent, icon, ticker, title, summary, true, true, false);
            notification = builder.build();
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * 立即显示通知
     */
    private void notifyNow() {
        notification = builder.build();
        // Calling notify with an id already in use updates that notification instead of adding
        // another.
        notificationManager.notify(notificationId, notification);

    }
}
