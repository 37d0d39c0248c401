/*
 * Drives the manual update check in Settings and the check the main screen makes on start, after
 * adding a newer version row to the server. newVersion derives the server's version code from the
 * app's own. download() waits for the DownloadManager shadow to hold exactly one request and
 * records its id in downloadId. The first test broadcasts that id as complete and expects an
 * install intent, and the second checks that a forced version shows a dialog that can't be
 * dismissed.
 */
package com.gardador.wehome.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.SettingActivity;
import com.gardador.wehome.utils.DeviceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The manual update check in Settings and the timed one of the home tab; the APK comes from the file server. */
public class UpdateTest extends AccountCase {

    private void newVersion(int force) throws Exception {
        // The app's own version code plus one is always newer. For example, 7 gives a row with
        // code 8 and url /apk/wehome-8.apk.
        int code = Integer.parseInt(String.valueOf(DeviceUtils.getAppVersion(2)));
        // force is 0 in the optional-update test and 1 in the forced one.
        server.state.table("versions").add(new JSONObject().put("code", code + 1).put("desc", "修复若干问题").put("force", force)
                .put("url", "/apk/wehome-" + (code + 1) + ".apk"));
    }

    /**
     * Set by download(), then broadcast as the finished download.
     */
    private long downloadId;

    /** The request the download manager took, once the permissions the download asks are granted. */
    private ShadowDownloadManager.ShadowRequest download() throws Exception {
        final DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Exactly one request is expected, so a repeated download would keep this wait
                // from ending.
                return shadowOf(manager).getRequestCount() == 1;
            }
        });
        // No starting id is assumed: ids are probed upward from 0 until the shadow holds a
        // request.
        long id = 0;
        while (shadowOf(manager).getRequest(id) == null) {
            id++;
        }
        downloadId = id;
        return shadowOf(shadowOf(manager).getRequest(id));
    }

    @Test
    public void settingsChecksByHandAndDownloadsTheApkFromTheFileServer() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = meTab(member("13800000001", "secret11"));
        tap(me(main).findViewById(R.id.rl_setting));
        final SettingActivity setting = open(main, SettingActivity.class);
        // No version rows exist yet, so the manual check reports that the app is up to date.
        tap(setting, R.id.rl_version);
        toast("已是最新版本");

        newVersion(0);
        tap(setting, R.id.rl_version);
        Dialog dialog = dialogSaying("修复若干问题");
        assertEquals("发现新的版本", dialogText(R.id.my_dialog_title));
        tap(dialog.findViewById(R.id.my_dialog_ok));
        // The download URL is the row's relative url placed behind the base URL and "/fos".
        String url = System.getProperty("wehome.server") + "/fos" + server.state.table("versions").get(0).getString("url");
        assertEquals(url, download().getUri().toString());

        // Completion is simulated by broadcasting the id recorded in download().
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        final Intent[] install = new Intent[1];
        until(new Callable<Boolean>() {
            public Boolean call() {
                for (Intent i = shadowOf(setting).getNextStartedActivity(); i != null; i = shadowOf(setting).getNextStartedActivity()) {
                    // Drains started activities and keeps the last one with ACTION_VIEW.
                    install[0] = Intent.ACTION_VIEW.equals(i.getAction()) ? i : install[0];
                }
                return install[0] != null;
            }
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The saved file has a fixed name, not the version-numbered name from the server row.
        assertTrue(install[0].getData().getPath().endsWith("wehome/download/示例应用.apk"));
    }

    @Test
    public void theHomeTabOffersAForcedUpdateThatCannotBeDismissed() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        newVersion(1);
        signedIn(member("13800000001", "secret11"));
        // Clears earlier toasts so the check below only sees those from this launch.
        ShadowToast.reset();
        org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = dialogSaying("修复若干问题");
        assertEquals("发现新的版本", dialogText(R.id.my_dialog_title));
        // Neither the back key nor a touch outside may dismiss the forced dialog.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // The forced dialog's action is my_dialog_button, not the my_dialog_ok of the optional
        // one.
        tap(dialog.findViewById(R.id.my_dialog_button));
        toast("正在下载更新包");
        download();
    }
}
