package com.garnolix.androidsdk;

/**
 * Receives a single result of type T.
 */
public interface GarnoLixCallback<T> {
    void onResponse(T response);
}
