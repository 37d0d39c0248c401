/*
 * Seeds policy rows and a downloadable file on the server, then checks the policy list, the terms
 * page and the hand-off to a PDF viewer. The list derives each policy's state from expireTime
 * against the current time. A policy with content opens its html terms in WebActivity.
 * InsuranceDetailActivity saves the PDF into the download directory once and then starts an
 * ACTION_VIEW intent.
 */
package com.gardador.wehome.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.InsuranceActivity;
import com.gardador.wehome.activity.InsuranceDetailActivity;
import com.gardador.wehome.activity.WebActivity;
import com.gardador.wehome.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** The home's insurance policies, their html terms and the policy PDF. */
public class InsuranceTest extends ServiceCase {

    @Test
    public void policiesShowTheirStateAndOpenTheirTerms() throws Exception {
        member();
        // Expiry times one day after and one day before now give one policy in force (在保) and one
        // lapsed (失效).
        long day = 86400000L;
        row("insurances", "{homeid:" + home + ",policyCode:'PA-1',insurancePersonName:'Li',insuranceMoney:'100000',insuranceCompanyName:'Ping',"
                + "insuranceAddress:'Road 1',expireTime:" + (System.currentTimeMillis() + day) + ",n_insuranceInfo_content:'/resource/policy/pa1.html'}");
        row("insurances", "{homeid:" + home + ",policyCode:'PA-0',insuranceMoney:'5000',expireTime:" + (System.currentTimeMillis() - day) + "}");
        // A policy of another home confirms that the list holds only this home's two.
        row("insurances", "{homeid:" + (home + 100) + ",policyCode:'OTHER'}");
        tile(easyTab(), R.id.recyclerview, 2);
        final InsuranceActivity list = next(main, InsuranceActivity.class);
        final RecyclerView policies = list.findViewById(R.id.recyclerview);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return policies.getAdapter().getItemCount() == 2;
            }
        });
        assertTrue(texts(row(policies, 0)).contains("PA-1") && texts(row(policies, 0)).contains("在保"));
        assertTrue(texts(row(policies, 1)).contains("PA-0") && texts(row(policies, 1)).contains("失效"));

        // PA-0 is seeded without n_insuranceInfo_content, so only the tap on PA-1 is expected to
        // open the terms.
        click(row(policies, 1));
        click(row(policies, 0));
        WebActivity terms = next(list, WebActivity.class);
        WebView web = terms.findViewById(R.id.webview);
        // The content path /resource/policy/pa1.html is loaded under /fos on the server named by
        // wehome.server.
        assertEquals(System.getProperty("wehome.server") + "/fos/resource/policy/pa1.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void thePolicyPdfIsDownloadedOnceAndHandedToAViewer() throws Exception {
        member();
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file row is served at /fos/resource/policy/pa1.pdf, which matches the url extra
        // /resource/policy/pa1.pdf below.
        row("files", "{path:'/fos/resource/policy/pa1.pdf',type:'application/pdf',body:'%PDF-1.4 policy PA-1'}");
        Intent open = new Intent().putExtra("url", "/resource/policy/pa1.pdf").putExtra("name", "PA-1");
        final InsuranceDetailActivity detail = Robolectric.buildActivity(InsuranceDetailActivity.class, open).setup().get();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return started(detail) != null;
            }
        });
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The copy is saved in the download directory as the name extra plus .pdf, here PA-1.pdf.
        File pdf = new File(FileUtils.getDownloadDir() + "PA-1.pdf");
        assertEquals("%PDF-1.4 policy PA-1", new String(Files.readAllBytes(pdf.toPath()), "UTF-8"));

        // a second look opens the kept copy, even with the file gone from the server
        server.state.table("files").clear();
        InsuranceDetailActivity again = Robolectric.buildActivity(InsuranceDetailActivity.class, open).setup().get();
        // No waiting is needed this time, since the viewer starts without any download.
        assertEquals("application/pdf", shadowOf(again).getNextStartedActivity().getType());
    }
}
