// Stand-in for Huawei HMS Core SDK (com.huawei.hms.support.api.client.Status): a result code and message, written from this project's callers.
package com.huawei.hms.support.api.client;

public class Status {
    private final int statusCode;
    private final String statusMessage;

    public Status(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
