/*
 * Single-method interface that is handed a result of type T.
 */
package com.ixvotec.utils;

public interface Callback<T> {
    public void onResult(T result);
}
