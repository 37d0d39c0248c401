/*
 * Settings for the websocket layer, defaulting to a one-second timeout, logging off under the tag
 * RxWebSocket and a fresh OkHttpClient. Only the nested Builder can create one, and
 * WebSocketClient.configure reads its protected fields directly within the package.
 */
package com.gardador.wehome.websocket;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class WebSocketConfig {
    protected SSLSocketFactory sslSocketFactory;
    protected X509TrustManager trustManager;
    protected long timeout = 1L;
    protected TimeUnit timeUnit = TimeUnit.SECONDS;
    protected boolean logEnabled = false;
    protected String logTag = "RxWebSocket";
    protected OkHttpClient okHttpClient;

    private WebSocketConfig(){
        okHttpClient = new OkHttpClient();
    }

    public final static class Builder {

        /**
         * Each builder method changes this one object and build returns it, so a built config
         * still changes if the builder is used again, and two build calls give the same instance.
         */
        private WebSocketConfig config;

        public Builder() {
            config = new WebSocketConfig();
        }

        public Builder okHttpClient(OkHttpClient okHttpClient){
            config.okHttpClient = okHttpClient;
            return this;
        }

        public Builder timeout(long timeout, TimeUnit timeUnit) {
            config.timeout = timeout;
            config.timeUnit = timeUnit;
            return this;
        }

        public Builder logEnabled(boolean enabled){
            this.config.logEnabled = enabled;
            return this;
        }

        public Builder logging(boolean enabled, String logTag){
            this.config.logEnabled = enabled;
            this.config.logTag = logTag;
            return this;
        }

        public WebSocketConfig build() {
            return config;
        }
    }
}
