// Stand-in for OkGo 3 (com.lzy.okgo.model.Response): the converted body handed to a callback, written from this project's callers.
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    /** The converted body; null when the request failed. */
    public T body() {
        return body;
    }
}
