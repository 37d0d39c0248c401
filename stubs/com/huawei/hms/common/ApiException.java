// Stand-in for Huawei HMS Core SDK (com.huawei.hms.common.ApiException), written from this project's callers.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {
    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
    }
}
