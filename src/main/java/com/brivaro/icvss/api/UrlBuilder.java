/*
 * Builds the HTTPS and WSS addresses as plain strings by concatenating the given host, path and
 * query values in order. Instances also carry the role and token that CoreFactory hands to
 * ICVSSClient.open.
 */
package com.brivaro.icvss.api;

import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.iface.NetWorkType;
import com.brivaro.icvss.util.StringUtils;

public class UrlBuilder {
    public final static NetWorkType netType = NetWorkType.INTENT;
    /**
     * CoreFactory overwrites this default with the role passed to getOrCreate.
     */
    public ICVSSRoleType role = ICVSSRoleType.CLIENT;

    public String token;

    /**
     * The host s goes straight after the scheme, so it may include a port. The role query value is
     * fixed at 4.
     */
    public static String buildFileDownloadUrl(String s, String uid, String token, String fid, String devid) {
        return StringUtils.concat("https://", s, "/brivaro/icvss/file-down?role=4&uid=", uid, "&token=", token, "&fid=", fid, "&devid=", devid);
    }

    public static String buildThirdPartyUrl(String cloudRegion, String domain, String appKey) {
        return StringUtils.concat("https://", domain, "/distribute/icvss/thirdparty?name=", cloudRegion, "&appkey=", appKey);
    }

    public static String buildAlarmPicUrl(String s, String uid, String token, String fid, String devid) {
        return StringUtils.concat("https://", s, "/brivaro/icvss/alarm-pic-down?uid=", uid , "&", "token=", token, "&fid=", fid, "&devid=", devid);
    }

    public static String buildWebSocketUrl(String ipPort, String appKey) {
        return StringUtils.concat("wss://", ipPort, "/brivaro/icvss/thirdparty?AppKey=", appKey);
    }
}
