/*
 * What a ping's answer means for the game; HttpApi calls one method on the render thread.
 */
package com.talvovex.slark.http;

public interface HttpPingHandler {

    /** The server took the ping */
    void ok();

    /** The server ended this user's session: no more pings */
    void kicked();

    /** No answer, or an answer that is neither ok nor kicked */
    void canNotRequestOrOtherError();
}
