/*
 * Runs the shop tab's web mall and the bridge pages it opens under Robolectric, with the test
 * playing the part of the page's JavaScript. The helpers find the WVJBWebView, fire onPageFinished
 * so the bridge goes in and held calls go out, push a handler message into the bridge interface's
 * notice method, and read back the last script the app ran. The first test follows one path: the
 * mall loads, a goods page opens, an address is picked, the page goes back with a value, and a
 * purchase reloads the mall. The second test covers the engineer's map and voice input. Each view
 * must be loaded before sent() means anything.
 */
package com.gardador.wehome.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.gardador.wehome.R;
import com.gardador.wehome.activity.AddressListActivity;
import com.gardador.wehome.activity.BridgeWebViewActivity;
import com.gardador.wehome.activity.MainActivity;
import com.gardador.wehome.activity.OrderMapActivity;
import com.gardador.wehome.bean.AddressItem;
import com.gardador.wehome.widget.jsbridge.WVJBWebView;
import com.baidu.speech.AsrEngine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The web mall of the shop tab and the bridge pages it opens. */
public class WebMallTest extends ShopCase {

    private static WVJBWebView web(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    /**
     * The view is cast to the platform WebView so that shadowOf gives a ShadowWebView, which
     * records loaded URLs, evaluated scripts and added JavaScript interfaces.
     */
    private static WebView view(WVJBWebView web) {
        return (WebView) web.getView();
    }

    /** The page has loaded: the client puts the bridge in and the calls that waited for it go out. */
    private static void loaded(WVJBWebView web) {
        web.getWebViewClient().onPageFinished(web, shadowOf(view(web)).getLastLoadedUrl());
    }

    /** The page calls an app handler as the bridge script sends it: a message to WVJBInterface.notice. */
    private static void call(WVJBWebView web, String name, String data) throws Exception {
        Object bridge = shadowOf(view(web)).getJavascriptInterface("WVJBInterface");
        // The test holds the interface only as an Object, so notice is looked up and called by
        // reflection.
        Method notice = bridge.getClass().getMethod("notice", String.class);
        notice.setAccessible(true);
        // data goes in raw, so it must already be JSON text such as {} or {"start":"1"};
        // callbackId js_cb_1 is the id the app must echo as responseId.
        notice.invoke(bridge, "{\"handlerName\":\"" + name + "\",\"data\":" + data + ",\"callbackId\":\"js_cb_1\"}");
        idle();
    }

    /**
     * Only the latest script is kept, so each check sees just the last message the app sent on
     * that view.
     */
    private static String sent(WVJBWebView web) {
        return shadowOf(view(web)).getLastEvaluatedJavascript();
    }

    @Test
    public void mallTabLoadsTheServersPageAndAnswersItsCalls() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.rl_shop).performClick();
        idle();
        WVJBWebView mall = web(main);
        String url = shadowOf(view(mall)).getLastLoadedUrl();
        // The wehome.server system property must be set, and the mall is loaded from its /mall/
        // path.
        assertEquals(System.getProperty("wehome.server") + "/mall/", url);
        // This is a blocking request to a live server at that address, and its page must carry the
        // bridge script that defines WVJBCallbacks.
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page.contains("WVJBCallbacks"));

        loaded(mall);
        // Before onPageFinished the app holds its UpdataShipping call, and after it that call is
        // the last script sent.
        assertTrue(sent(mall).contains("\"handlerName\":\"UpdataShipping\""));
        call(mall, "UMEvent", "{\"eventId\":\"mall_buy\"}");
        // The app's answer carries responseId js_cb_1, the callbackId that call() put in the
        // message.
        assertTrue(sent(mall).contains("\"responseId\":\"js_cb_1\""));
        call(mall, "ClickCustomer", "{}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // a goods page opens in a bridge page of its own, from the same server
        call(mall, "PushNewHtml", "{\"url\":\"index.html\",\"jumpType\":-1,\"data\":{\"goods\":7}}");
        BridgeWebViewActivity goods = next(main, BridgeWebViewActivity.class);
        WVJBWebView bridge = web(goods);
        // The relative url index.html is resolved under the server's /mall/ path.
        assertEquals(System.getProperty("wehome.server") + "/mall/index.html", shadowOf(view(bridge)).getLastLoadedUrl());
        loaded(bridge);
        // The data object {"goods":7} reaches the new page unchanged through its updata handler
        // once that page has loaded.
        assertTrue(sent(bridge).contains("\"handlerName\":\"updata\",\"data\":{\"goods\":7}"));

        // the shipping address is picked from the address list and handed to the page
        call(bridge, "getShippingAddress", "{}");
        Intent pick = started(goods);
        assertEquals(AddressListActivity.class.getName(), pick.getComponent().getClassName());
        // type 1 opens the address list so that it returns a pick.
        assertEquals(1, pick.getIntExtra("type", 0));
        AddressItem.DataBean.AddressInfoBean address = new AddressItem.DataBean.AddressInfoBean();
        address.setReceivingName("王五");
        address.setReceivingTel("13900000002");
        address.setReceivingAddress("南京路 8 号");
        // A RESULT_OK result with the address under "data" goes back to the goods page, which
        // sends it on as UpdataShipping.
        shadowOf(goods).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", address));
        assertTrue(sent(bridge).contains("\"handlerName\":\"UpdataShipping\"") && sent(bridge).contains("南京路 8 号"));

        // going back with a value closes the page and hands the value to the mall
        call(bridge, "PushNewHtml", "{\"url\":\"\",\"jumpType\":1,\"data\":{\"back\":\"2\"}}");
        // jumpType 1 with an empty url finishes the goods page, and its data goes to the mall's
        // view, not the goods view.
        assertTrue(goods.isFinishing());
        assertTrue(sent(mall).contains("\"handlerName\":\"back\",\"data\":{\"back\":\"2\"}"));

        // a finished purchase reloads the mall
        BridgeWebViewActivity done = Robolectric.buildActivity(BridgeWebViewActivity.class,
                new Intent().putExtra("url", "index.html")).setup().get();
        // The mall is blanked first, so the final check can pass only if RefreshIndex loaded the
        // mall URL again.
        mall.loadUrl("about:blank");
        call(web(done), "RefreshIndex", "{}");
        assertTrue(done.isFinishing());
        assertEquals(url, shadowOf(view(mall)).getLastLoadedUrl());
    }

    @Test
    public void bridgePageOpensTheEngineersMapAndSendsWhatTheUserSays() throws Exception {
        main();
        // Voice recognition needs these permissions before PushVoiceClick can start it.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BridgeWebViewActivity page = Robolectric.buildActivity(BridgeWebViewActivity.class,
                new Intent().putExtra("url", "index.html")).setup().get();
        WVJBWebView bridge = web(page);
        loaded(bridge);

        // an order without an engineer yet ("null") opens the map with the order only
        call(bridge, "pushMapAccording", "{\"oid\":\"12\",\"uid\":\"null\",\"name\":\"张工\",\"tel\":\"13700000003\"}");
        Intent map = started(page);
        assertEquals(OrderMapActivity.class.getName(), map.getComponent().getClassName());
        // The oid string "12" arrives as the int extra 12, and the uid string "null" leaves eid
        // out.
        assertEquals(12, map.getIntExtra("oid", 0));
        assertFalse(map.hasExtra("eid"));
        assertEquals("张工", map.getStringExtra("engineerName"));

        call(bridge, "PushVoiceClick", "{\"start\":\"1\"}");
        // heardText is set between start and stop; the stub engine reports it on asr.stop and
        // clears it, so UpVoice carries exactly that text.
        AsrEngine.heardText = "门锁没电了";
        call(bridge, "PushVoiceClick", "{\"start\":\"0\"}");
        assertTrue(sent(bridge).contains("\"handlerName\":\"UpVoice\",\"data\":{\"data\":\"门锁没电了\"}"));
    }
}
