/*
 * Runs the app's first screen once and records it. main runs this class's single test through
 * JUnitCore and turns the result into the process exit code. The test starts StandInServer, brings
 * LauncherActivity up visible, and prints the texts under its window and those of a dialog showing
 * on top. It then paints both into one PNG, and native graphics mode is what lets draw produce
 * real pixels.
 */
package com.gardador.wehome;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardador.wehome.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import server.StandInServer;

/**
 * The start run (README): the stand-in server on loopback, then LauncherActivity under Robolectric;
 * prints the texts of the first screen and writes a PNG of it to target/start-screen.png.
 * Not a test: surefire does not pick it up; run it with `mvn -B test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    public static void main(String[] args) {
        // Going through JUnitCore gives the test its Robolectric runner and sandbox; calling
        // start() directly would run it outside them.
        Result result = JUnitCore.runClasses(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 1 on any failure lets the calling build step see it; the traces printed above
        // are the only detail given.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer().start();
        // wehome.server is printed as found; this class itself does not set it.
        System.out.println("stand-in server: " + System.getProperty("wehome.server"));
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().visible().get();
        View screen = launcher.getWindow().getDecorView();
        print(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is considered, and only while it is still showing, so a dismissed
        // one is neither printed nor drawn.
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (top != null) {
            print(top);
        }
        // Each side is at least 1 because createBitmap rejects a zero width or height, which a
        // window that was never laid out would give.
        Bitmap png = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(png);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        if (top != null) {
            // 0x99000000 is black at alpha 0x99 (153 of 255), dimming the screen under the dialog.
            canvas.drawColor(0x99000000);
            // Centres the dialog: for a 1080 px wide screen and a 900 px wide dialog the shift is
            // (1080 - 900) / 2 = 90 px.
            canvas.translate((png.getWidth() - top.getWidth()) / 2f, (png.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // A relative path, so the file lands in target under the working directory, which must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start-screen.png");
        server.stop();
    }

    private static void print(View view) {
        // A hidden group is skipped together with all its children, so only what shows on screen
        // is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
