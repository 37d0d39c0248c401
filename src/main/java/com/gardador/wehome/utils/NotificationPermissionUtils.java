/*
 * Checks whether the app may post notifications and, when it may not, offers a dialog that leads
 * to the app's system settings page. Both branches of the check reach platform internals through
 * reflection. Any reflection failure counts as enabled, so the prompt appears only when the
 * platform clearly reports notifications off.
 */
package com.gardador.wehome.utils;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import com.gardador.wehome.R;
import com.gardador.wehome.widget.MyDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermissionUtils {

    /**
     * 判断通知是否打开或者被拒绝
     */
    public static boolean areNotificationsEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        // On 8.0 and later, the service behind NotificationManager is fetched and asked
        // areNotificationsEnabledForPackage for this package and uid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Method sService = notificationManager.getClass().getDeclaredMethod("getService");
                sService.setAccessible(true);
                Object iNotificationManager = sService.invoke(notificationManager);
                Method method = iNotificationManager.getClass()
                        .getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
                method.setAccessible(true);
                return (boolean) method.invoke(iNotificationManager, pkg, uid);
            } catch (Exception e) {
                // Any failure, such as a missing method, counts as enabled, so no prompt follows.
                return true;
            }

        } else {
            //8.0以下的手机
            try {
                Class<?> appOpsClass = null;
                mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // Older versions call AppOpsManager.checkOpNoThrow with the value of
                // OP_POST_NOTIFICATION. Only MODE_ALLOWED counts as enabled; any other mode
                // reports disabled.
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The field is static, so the object passed to get is ignored.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                return true;
            }
        }
    }

    /**
     * 显示dialog 引导用户开启通知
     *
     * @param context
     */
    public static void showPermissionDialog(final Context context) {
        // Does nothing when notifications are on or the check failed.
        if (!NotificationPermissionUtils.areNotificationsEnabled(context)) {
            final MyDialog dialog = new MyDialog(context, 2);
            dialog.setContent("您还没有打开通知是否去打开");
            dialog.setButtonTexts("确认", "取消");
            dialog.show();
            dialog.setOnMyDialogClickListener(new MyDialog.OnMyDialogClickListener() {
                @Override
                public void onButtonClick(int which) {
                    // Only the my_dialog_ok button opens settings; every button click dismisses
                    // the dialog.
                    if (which == R.id.my_dialog_ok) {
                        NotificationPermissionUtils.openAppSettings(context);
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 打开应用详情设置页
     *
     * @param context
     */
    private static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets this start from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A package: URI selects this app's own details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
