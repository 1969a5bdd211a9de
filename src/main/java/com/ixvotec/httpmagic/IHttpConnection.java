package com.ixvotec.httpmagic;

/**
 * A request under way. Once cancelled, its callback is never called.
 */
public interface IHttpConnection {
    public void cancel();
}
