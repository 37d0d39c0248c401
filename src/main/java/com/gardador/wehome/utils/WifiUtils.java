/*
 * Wraps WifiManager to enable Wi-Fi, scan, add and join networks, and read connection and address
 * details. The constructor takes a connection-info snapshot and turns Wi-Fi on if it is off.
 * Instance methods then use the stored manager, while the static helpers get their own manager
 * from the application context.
 */
package com.gardador.wehome.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class WifiUtils {

    public enum WifiEncType {
        WEP, WPA, OPEN
    }

    /**
     * connectionInfo is set once in the constructor and not refreshed in this class. getNetworkId
     * and getConnectionInfo2 read it, while getCurrentConnectionInfo asks the manager again.
     */
    private WifiManager wifiManager;
    private WifiInfo connectionInfo;
    private List<WifiConfiguration> configuredNetworks;

    public WifiUtils( Context context ) {
        wifiManager = (WifiManager) context.getSystemService( Context.WIFI_SERVICE );
        connectionInfo = wifiManager.getConnectionInfo();
        // Enabling is requested, not awaited, so Wi-Fi may still be switching on when the
        // constructor returns.
        ensureWifiEnabled();
    }


    public WifiInfo getCurrentConnectionInfo() {
        // Falls back to the cached snapshot only when the manager is null.
        if (wifiManager != null) {
            return wifiManager.getConnectionInfo();
        }else
            return connectionInfo;
    }

    /**
     * Ensure WIFI is enabled to work properly
     */
    public void ensureWifiEnabled() {
        if( !wifiManager.isWifiEnabled() ) {
            wifiManager.setWifiEnabled( true );
        }
    }

    public void scanAndLoadConfigs() {
        // startScan only triggers a scan. Results arrive later and are read through
        // getScanResults2 or getUniqueScanResults.
        wifiManager.startScan();
        configuredNetworks = wifiManager.getConfiguredNetworks();
    }

    public List< ScanResult > getScanResults2() {
        return wifiManager.getScanResults();
    }

    public int getNetworkId() {
        // Uses the constructor snapshot, and returns 0 when that snapshot was null.
        return connectionInfo == null? 0 :  connectionInfo.getNetworkId();
    }

    public WifiInfo getConnectionInfo2() {
           return connectionInfo;
    }

    /**
     * Connect to the network with the given id
     */
    public void connectNetwork( int networkId ) {
        // Disconnects, enables the network with attemptConnect true, then reconnects. Enabling
        // with true also disables the other configured networks.
        wifiManager.disconnect();
        wifiManager.enableNetwork( networkId, true );
        wifiManager.reconnect();
    }

    public void connectWifi(final String n, final String psw,
                            WifiEncType wifiEncType ) {
        // WifiConfiguration expects the SSID and passphrase wrapped in double quotes, so MyNet
        // becomes "MyNet".
        String ssid = "\"" + n + "\"";
        String password = "\"" + psw + "\"";

        // Setup configuration
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;

        // Update configuration regarding auth type
        switch( wifiEncType ) {

            case WEP:
                // WEP uses key slot 0 with no key management and the WEP40 group cipher.
                config.wepKeys[ 0 ] = password;
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set( WifiConfiguration.KeyMgmt.NONE );
                config.allowedGroupCiphers.set( WifiConfiguration.GroupCipher.WEP40 );
                break;
            case WPA:
                // WPA only sets the quoted pre-shared key and leaves everything else at its
                // defaults.
                config.preSharedKey = password;
                break;
            case OPEN:
                config.allowedKeyManagement.set( WifiConfiguration.KeyMgmt.NONE );
                break;
        }

        // Add to list of network
        int id = wifiManager.addNetwork(config);
        if( id != -1 ) {
            connectNetwork( id );
            return;
        }


        // Connect to SSID
        List< WifiConfiguration > list = wifiManager.getConfiguredNetworks();
        // When adding fails, only the first configured entry with a matching SSID is activated.
        for( WifiConfiguration i : list ) {
            // Compares against the quoted SSID built above.
            if( i.SSID != null && i.SSID.equals( ssid ) ) {
                wifiManager.disconnect();
                wifiManager.enableNetwork( i.networkId, true );

                wifiManager.reconnect();

                break;
            }
        }
    }

    /**
     * Returns a list of unique wifi networks (SSID + Capabilities combined).
     */
    public static List< ScanResult > getUniqueScanResults( Context context ) {

        // Static helpers use the application context, so any Context can be passed.
        WifiManager wifiManager = (WifiManager)context.getApplicationContext()
                .getSystemService( Context.WIFI_SERVICE );

        List< ScanResult > res = wifiManager.getScanResults();

        List<ScanResult> list = new ArrayList<ScanResult>();
        if( res != null && res.size() > 0 ) {

            HashMap< String, Integer > map = new HashMap< String, Integer >();

            for ( int i = 0; i < res.size(); i++) {

                ScanResult ap = res.get( i );
                // Networks with an empty SSID are skipped.
                if ( ! ap.SSID.isEmpty() ) {

                    // The key is SSID plus capabilities, and the first scan result for each key is
                    // kept in scan order. Two "Home" entries with identical capabilities give one
                    // result; with different capabilities they give two.
                    String key = ap.SSID + " " + ap.capabilities;

                    if ( ! map.containsKey( key ) ) {
                        map.put( key, i );
                        list.add( ap );
                    }
                }
            }
        }
        return list;
    }


    /**
     * 获取本地ip地址
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    // Returns the first non-loopback IPv4 address across all interfaces in
                    // enumeration order, which need not be the Wi-Fi one. Returns "" when none is
                    // found or the enumeration throws.
                    if (!inetAddress.isLoopbackAddress()&&InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        }
        catch ( SocketException ex ) {
            Log.e( "feige", "获取本地ip地址失败" );
            ex.printStackTrace();
        }
        return "";
    }



    //获取系统当前的连接对象wifiInfo
    public static WifiInfo getConnectionInfo3 ( Context context ) {
        // A null context gives null; otherwise the current info is read fresh from the manager.
        if (context == null) {
            return null;
        }

        //为获取WifiManager做准备
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService( Context.WIFI_SERVICE );

        //获取wifi相关信息
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        return wifiInfo;
    }

}
