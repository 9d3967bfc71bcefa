package com.talvovex.slark.http.model;

/**
 * Base of the server's answers: errorcode 0 means the request was served, any other value names
 * the failure.
 */
public class ErrorableHttp {
    public int errorcode = 0;
}
