/*
 * Builds HTTPS GET connections whose certificate checks go through the platform's default X509
 * trust manager, loaded once when the class is initialized. A wrapper trust manager delegates each
 * client and server check to it. When no platform manager could be loaded, the wrapper rejects
 * every chain with a CertificateException. openTrustAllConnection installs the wrapper in a new
 * TLS context on each call and sets the default hostname verifier and timeouts.
 */
package com.brivaro.icvss.util;

import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllHttps {

    /**
     * Null when no X509TrustManager was found or the factory failed. The wrapper then rejects all
     * chains and reports no accepted issuers.
     */
    private static final X509TrustManager platformTrustManager = loadPlatformTrustManager();

    public static TrustManager trustAllManager = new X509TrustManager() {
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            if (platformTrustManager == null) {
                throw new CertificateException("No X509TrustManager available");
            }
            platformTrustManager.checkClientTrusted(chain, authType);
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            if (platformTrustManager == null) {
                throw new CertificateException("No X509TrustManager available");
            }
            platformTrustManager.checkServerTrusted(chain, authType);
        }

        public X509Certificate[] getAcceptedIssuers() {
            if (platformTrustManager == null) {
                return new X509Certificate[0];
            }
            return platformTrustManager.getAcceptedIssuers();
        }
    };

    private static X509TrustManager loadPlatformTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            tmf.init((KeyStore) null);
            // The first X509TrustManager found is the one used.
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static HttpsURLConnection openTrustAllConnection(String sUrl) {
        HttpsURLConnection urlConnection = null;
        try {
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source select the defaults, so only the trust
            // manager is set here.
            sslcontext.init(null, new TrustManager[] {trustAllManager}, null);
            SSLSocketFactory NoSSLv3Factory = sslcontext.getSocketFactory();

            URL url = new URL(sUrl);
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setSSLSocketFactory(NoSSLv3Factory);
            urlConnection.setRequestMethod("GET");
            // Both timeouts are 15 * 1000 = 15000 milliseconds.
            urlConnection.setConnectTimeout(15*1000);
            urlConnection.setReadTimeout(15*1000);
            // Setting the platform default verifier checks the host name in addition to the
            // certificate chain.
            HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            urlConnection.setHostnameVerifier(hostnameVerifier);

        } catch (Exception e)  {
            e.printStackTrace();
        }
        return urlConnection;
    }
}
