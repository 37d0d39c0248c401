/*
 * Copies two entries out of a string map at construction; missing keys leave the matching field
 * null.
 */
package com.gardador.wehome.bean;

import java.util.Map;

public class PayResult {
    private String result;
    private String resultStatus;
    public String getResult() { return result; }
    public String getResultStatus() { return resultStatus; }
    /**
     * A null map throws NullPointerException here.
     */
    public PayResult(Map<String, String> rawResult) { resultStatus = rawResult.get("resultStatus"); result = rawResult.get("result"); }
}
