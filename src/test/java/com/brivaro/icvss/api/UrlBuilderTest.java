/*
 * Pins the exact strings UrlBuilder's static helpers build, so any change to scheme, path or
 * parameter order fails here.
 */
package com.brivaro.icvss.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The icvss service URLs: each value lands in its own part. */
public class UrlBuilderTest {
    @Test
    public void loginUrlsTakeDomainServerAndKeys() {
        assertEquals("https://dist.test/distribute/icvss/thirdparty?name=app1&appkey=tp1",
                UrlBuilder.buildThirdPartyUrl("app1", "dist.test", "tp1"));
        // The socket URL uses wss and writes the key as AppKey, where the distribute URL uses
        // appkey.
        assertEquals("wss://10.0.0.9:8443/brivaro/icvss/thirdparty?AppKey=tp1",
                UrlBuilder.buildWebSocketUrl("10.0.0.9:8443", "tp1"));
    }

    @Test
    public void fileUrlsTakeUserTokenFileAndDevice() {
        assertEquals("https://srv/brivaro/icvss/alarm-pic-down?uid=u1&token=t1&fid=f1&devid=d1",
                UrlBuilder.buildAlarmPicUrl("srv", "u1", "t1", "f1", "d1"));
        // The download URL puts a fixed role=4 ahead of the parameters the alarm picture takes.
        assertEquals("https://srv/brivaro/icvss/file-down?role=4&uid=u1&token=t1&fid=f1&devid=d1",
                UrlBuilder.buildFileDownloadUrl("srv", "u1", "t1", "f1", "d1"));
    }
}
