/*
 * Receives the answer of HttpApi.getServerTime on the executor the caller named.
 */
package com.talvovex.slark.http;

public interface HttpServerTimeHandler {

    /** serverTime is epoch ms */
    void success(long serverTime);

    void failed();
}
