/*
 * Pairs a name with a URL; only the URL has a setter, so it alone can be replaced.
 */
package com.gardador.wehome.bean;

public class ImgPreview {
    private String name;
    private String url;
    public String getName() { return name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
