package com.talvovex.slark.http.model;

/**
 * The endless mode's settings as the server sends them. The tree reads none of its values, so
 * reset (called when the account changes) has nothing to clear yet.
 */
public class EndlessVariable extends ErrorableHttp {

    public void reset() {
    }
}
