/*
 * Opens two tiles of the services tab's bottom grid and checks the URL each web screen loads,
 * built from the wehome.server system property. The doctor page's URL carries the member's mobile
 * as tel. Its WebViewClient keeps https links in the page and hands other schemes to an app.
 */
package com.gardador.wehome.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.WebActivity;
import com.gardador.wehome.activity.WebDoctorActivity;

import org.junit.Test;

/** The first-aid handbook and the doctor consultation, both pages of the server. */
public class WebPagesTest extends ServiceCase {

    @Test
    public void theHandbookComesFromTheFileServer() throws Exception {
        member();
        // Position 3 of the bottom grid opens WebActivity.
        tile(easyTab(), R.id.rcv_btm, 3);
        WebActivity page = next(main, WebActivity.class);
        assertEquals(System.getProperty("wehome.server") + "/fos/resource/staticPage/handbook/index.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theDoctorPageIsTheOneTheServerNamesAndAppLinksLeaveIt() throws Exception {
        member();
        // Position 5 opens WebDoctorActivity.
        tile(easyTab(), R.id.rcv_btm, 5);
        WebDoctorActivity doctor = next(main, WebDoctorActivity.class);
        WebView web = doctor.findViewById(R.id.webview);
        assertEquals(System.getProperty("wehome.server") + "/fos/resource/staticPage/doctor/index.html?tel=13800000001",
                shadowOf(web).getLastLoadedUrl());
        // False means the web view loads the https link itself.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://doctor.example/ask"));
        // True means the link leaves the web view; the activity started next carries it as an
        // ACTION_VIEW intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://pay?id=1"));
        Intent app = shadowOf(doctor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("weixin://pay?id=1", app.getDataString());
    }
}
