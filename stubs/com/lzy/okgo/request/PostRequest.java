// Stand-in for OkGo 3 (com.lzy.okgo.request.PostRequest): POST with a form or multipart body, written from this project's callers.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return new okhttp3.Request.Builder().url(url).tag(tag).post(generateRequestBody()).build();
    }
}
