/*
 * Checks that the inspection list shows only the member home's records and that a tap opens the
 * bridge web view. The tap passes the record's page and a data JSON, and the web view built from
 * that intent is checked for the URL it loads.
 */
package com.gardador.wehome.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.BridgeWebViewActivity;
import com.gardador.wehome.activity.InspectionListActivity;
import com.gardador.wehome.widget.jsbridge.WVJBWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** The home's inspection records, each opening its report page. */
public class InspectionTest extends ServiceCase {

    @Test
    public void recordsListedAndATapOpensItsReport() throws Exception {
        member();
        String page = "https://safe.service.example:1443/fos/resource/inspect/index.html";
        row("inspections", "{homeid:" + home + ",eName:'Wang',establish:1700000000000,osiId:31,webUrl:'" + page + "'}");
        row("inspections", "{homeid:" + home + ",eName:'Zhou',establish:1700100000000,osiId:32,webUrl:'" + page + "'}");
        // A record under another home id must not be listed, so the list holds exactly two rows.
        row("inspections", "{homeid:" + (home + 100) + ",eName:'Other'}");
        tile(easyTab(), R.id.recyclerview, 3);
        InspectionListActivity list = next(main, InspectionListActivity.class);
        final RecyclerView records = list.findViewById(R.id.recyclerView);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return records.getAdapter().getItemCount() == 2 && texts(row(records, 1)).contains("工程师 Zhou");
            }
        });
        assertTrue(texts(row(records, 0)).contains("工程师 Wang"));
        click(row(records, 1));
        Intent report = started(list);
        assertEquals(BridgeWebViewActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(page, report.getStringExtra("url_all"));
        JSONObject data = new JSONObject(report.getStringExtra("data"));
        // The data carries the tapped record's osiId, 32, and the signed-in account's uid.
        assertEquals("32 " + account.uid, data.getString("osiId") + " " + data.getString("uid"));
        BridgeWebViewActivity shown = Robolectric.buildActivity(BridgeWebViewActivity.class, report).setup().get();
        WVJBWebView web = shown.findViewById(R.id.webview);
        // The loaded URL keeps the record's path but takes its scheme, host and port from the
        // wehome.server system property instead of the stored address.
        assertEquals(System.getProperty("wehome.server") + "/fos/resource/inspect/index.html", shadowOf((WebView) web.getView()).getLastLoadedUrl());
    }
}
