// Stand-in for Huawei HMS push (com.huawei.hms.aaid.HmsInstanceId): with no HMS Core on this machine, getToken fails as the SDK does without it. Written from this project's callers.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class HmsInstanceId {
    /** ConnectionResult.SERVICE_MISSING: HMS Core (com.huawei.hwid) is not installed. */
    private static final int SERVICE_MISSING = 1;

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /**
     * Throws on every call; with HMS Core present the SDK returns a token.
     */
    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(new Status(SERVICE_MISSING, "HMS Core is not installed"));
    }
}
