/*
 * Checks the name shown on the Me tab and in the info screen, and the avatar flow: a popup
 * chooser, a gallery pick, a crop into the file the app names, then an upload. The test plays the
 * system's part by writing the files itself and feeding results back with receiveResult. It then
 * polls MyApplication.accountInfo until the photo holds the server's "/head/" path. meTabOfZhang
 * seeds the same member and profile row for both tests.
 */
package com.gardador.wehome.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.AccountInfoActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.application.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import server.State;

/** The profile on the Me tab and in "my info", and a new avatar picked from the gallery, cropped and uploaded. */
public class ProfileTest extends AccountCase {

    /**
     * These are the bytes written as the crop result, and the file server must later return
     * exactly these bytes.
     */
    private static final byte[] CROPPED = {(byte) 0xFF, (byte) 0xD8, 0x0D, 0x0A, 0x2D, 0x2D, (byte) 0x80, (byte) 0xFF, (byte) 0xD9};
    private State.Account account;

    private MainActivity meTabOfZhang() throws Exception {
        // Camera and storage permissions are granted before any screen opens.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        account = member("13800000001", "secret11");
        // A profile row keyed by the member's uid supplies the name both tests expect to see.
        server.state.table("profiles").add(new JSONObject().put("uid", account.uid).put("name", "张三"));
        return meTab(account);
    }

    /** The next screen started for a result with the action, passing over others. */
    private static Intent startedFor(Activity from, String action) throws Exception {
        final Intent[] found = new Intent[1];
        final Activity screen = from;
        final String wanted = action;
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Drains every activity started so far, dropping those with other actions and
                // keeping the last match. until() repeats the drain in case the screen starts the
                // wanted one later.
                for (Intent i = shadowOf(screen).getNextStartedActivity(); i != null; i = shadowOf(screen).getNextStartedActivity()) {
                    found[0] = wanted.equals(i.getAction()) ? i : found[0];
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Picks a photo in the gallery for the screen, lets the crop write it and waits for the upload's answer. */
    private String pickAndCrop(Activity screen) throws Exception {
        // Takes the latest popup the application showed, so callers must tap the avatar before
        // calling this.
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(chooser.getContentView().findViewById(R.id.tv_gallery));
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/portrait.jpg");
        // A small file is written at the picked path, so the returned URI points to a real file.
        write(photo, new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(screen).receiveResult(startedFor(screen, Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = startedFor(screen, "com.android.camera.action.CROP");
        // The crop intent names its output file through EXTRA_OUTPUT, and the test writes CROPPED
        // there as the crop screen would.
        write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), CROPPED);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload's answer replaces the photo with a server path starting with "/head/", and
        // that prefix is what the wait looks for.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.accountInfo.getData().getPhoto().startsWith("/head/");
            }
        });
        return MyApplication.accountInfo.getData().getPhoto();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        // Creates the DCIM or crop directories when missing. If they still don't exist, the stream
        // constructor throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    @Test
    public void theMeTabsAvatarIsPickedCroppedUploadedAndKept() throws Exception {
        MainActivity main = meTabOfZhang();
        assertEquals("张三", text(main, R.id.tv_name));
        tap(me(main).findViewById(R.id.head));
        String png = pickAndCrop(main);
        // the file server serves the picture that was uploaded
        Response served = new OkHttpClient().newCall(new Request.Builder().url(System.getProperty("wehome.server") + "/fos" + png).build()).execute();
        assertArrayEquals(CROPPED, served.body().bytes());

        // the next visit of the tab loads the kept photo
        MyApplication.accountInfo = null;
        // Leaving for the home tab and coming back re-enters the Me tab.
        tap(main, R.id.rl_home);
        tap(main, R.id.rl_me);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return MyApplication.accountInfo != null;
            }
        });
        assertEquals(png, MyApplication.accountInfo.getData().getPhoto());
    }

    @Test
    public void myInfoShowsTheAccountAndTakesANewAvatar() throws Exception {
        MainActivity main = meTabOfZhang();
        tap(me(main).findViewById(R.id.ll_info));
        AccountInfoActivity info = open(main, AccountInfoActivity.class);
        assertEquals("张三", text(info, R.id.tv_nickname));
        assertEquals("13800000001", text(info, R.id.tv_mobile));
        assertEquals("30天", text(info, R.id.tv_time_started));
        assertEquals("200天", text(info, R.id.tv_time_left));
        assertEquals("Lanwan", text(info, R.id.tv_area));
        tap(info, R.id.rl_head);
        String png = pickAndCrop(info);
        // The upload also wrote the photo into the first profiles row, the one meTabOfZhang added.
        assertEquals(png, server.state.table("profiles").get(0).getString("photo"));
    }
}
