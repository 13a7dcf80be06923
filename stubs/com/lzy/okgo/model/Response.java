// Stand-in for OkGo (com.lzy.okgo): result handed to onSuccess / onError.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final okhttp3.Response rawResponse;
    private final Throwable exception;

    public Response(T body, okhttp3.Response rawResponse, Throwable exception) {
        this.body = body;
        this.rawResponse = rawResponse;
        this.exception = exception;
    }

    /** The converted body; null on an error. */
    public T body() {
        return body;
    }

    /** The HTTP status message, or the failure's message when no response came. */
    public String message() {
        if (rawResponse != null) return rawResponse.message();
        return exception == null ? null : exception.getMessage();
    }
}
