/*
 * Holds one mutable URL string, null until setUrl runs.
 */
package com.gardador.wehome.bean;

public class SLFile {
    private String url;
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
