/*
 * Starts the launcher, accepts its consent dialog, and then finds the X5 preload service among the
 * services that this started. The service is then created by hand with the same intent, and its
 * foreground notification and low-importance channel are checked. After that, the test sends it a
 * start command and waits until the log shows X5's success message. Debug logging is switched on
 * only for that stretch and switched off again afterwards.
 */
package com.gardador.wehome.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.gardador.wehome.AppCase;
import com.gardador.wehome.R;
import com.gardador.wehome.activity.LauncherActivity;
import com.gardador.wehome.service.X5CorePreLoadService;
import com.gardador.wehome.utils.Logger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

/**
 * The web engine's preload, which the consent starts, with no X5 core downloaded. X5 preloads once
 * a process, so this runs in a sandbox of its own (native graphics mode), as on a fresh start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class X5PreloadTest extends AppCase {

    @Test
    public void consentStartsThePreloadWhichRunsToItsCallbacks() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // tv_ok on the consent dialog is what starts the app's services, the preload among them.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Intent started;
        // Started services are drained in order until the preload appears; if it never started,
        // the loop ends on a null intent and fails with a NullPointerException.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!X5CorePreLoadService.class.getName().equals(started.getComponent().getClassName()));

        // The wait below reads the log under the tag wehome. The static flag is reset in finally,
        // so it does not carry over into later tests in the same process.
        Logger.debugEnabled = true;
        try {
            ServiceController<X5CorePreLoadService> preload = Robolectric.buildService(X5CorePreLoadService.class, started);
            X5CorePreLoadService service = preload.create().get();
            // The service must go to the foreground in onCreate with notification id 1, on channel
            // service_01.
            assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
            NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            assertEquals(NotificationManager.IMPORTANCE_LOW, notifications.getNotificationChannel("service_01").getImportance());
            // flags 0 and startId 1 give one plain start, which begins the preload.
            preload.startCommand(0, 1);
            // The callable turns true once the success line is among the wehome logs, so the test
            // returns only after the preload's callback has run.
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowLog.getLogsForTag("wehome").toString().contains("X5初始化成功");
                }
            });
        } finally {
            Logger.debugEnabled = false;
        }
    }
}
