/*
 * Base for connectors that try to reach a ChromecastSession and forward the outcome to the
 * callback given at construction; subclasses implement cancel to stop trying.
 */
package com.ixvotec.chromecast.impl2.connectors;

import com.ixvotec.chromecast.impl2.ChromecastSession;
import com.ixvotec.utils.Callback;

public abstract class CastConnector {

    Callback<ChromecastSession> mCallback;
    public CastConnector(Callback<ChromecastSession> resultCallback) {
        mCallback = resultCallback;
    }

    void onResult(ChromecastSession chromecastSession) {
        mCallback.onResult(chromecastSession);
    }

    public abstract void cancel();
}
