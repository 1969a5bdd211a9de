/*
 * Runs a two-step remote playback, joining the desktop session and then loading a media item, with
 * at most one attempt current at a time. load cancels any running attempt and starts a new one.
 * nextStep advances the attempt each time a request callback fires, and ignores callbacks from
 * attempts that are no longer current or were cancelled. The outcome goes to the callbacks given
 * to setCallbacks, which must be set before any attempt finishes.
 */
package com.ixvotec.keystone.impl;

import com.ixvotec.httpmagic.IHttpConnection;
import com.ixvotec.keystone.IKeystonePipe;
import com.ixvotec.utils.Callback;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class LoadMediaManager {

    /**
     * Per-attempt state. Each request callback captures its own Attempt, so stale replies can be
     * told apart from those of the current one.
     */
    private class Attempt {
        IHttpConnection joinSessionConnection;
        IHttpConnection loadMediaConnection;
        boolean isCancelled;
        String ip;
        String port;
        String sessionId;
        String mediaId;
        float progress;
    }

    IKeystonePipe mKeystonePipe;
    Callback<Boolean> mSuccessCallback;
    Callback<String> mFailCallback;

    /**
     * Current attempt, replaced by load and compared against in nextStep.
     */
    volatile Attempt mLastAttempt;

    @Inject
    public LoadMediaManager(IKeystonePipe keystonePipe) {
        mKeystonePipe = keystonePipe;
    }

    public void setCallbacks(Callback<Boolean> successCallback, Callback<String> failCallback) {
        mSuccessCallback = successCallback;
        mFailCallback = failCallback;
    }

    public synchronized void load(String ip, String port, String sessionId, String mediaId, float progress) {
        if(mLastAttempt != null) {
            nextStep(true, mLastAttempt, null);
            mLastAttempt = null;
        }

        mLastAttempt = new Attempt();
        mLastAttempt.ip = ip;
        mLastAttempt.port = port;
        mLastAttempt.sessionId = sessionId;
        mLastAttempt.mediaId = mediaId;
        mLastAttempt.progress = progress;

        nextStep(false, mLastAttempt, null);
    }

    public synchronized void nextStep(boolean cancel, final Attempt attempt, String result) {
        if(cancel) {
            // The cancel branch acts on mLastAttempt rather than attempt; load calls it before
            // replacing mLastAttempt, so that is the attempt being dropped.
            mLastAttempt.isCancelled = true;
            if(mLastAttempt.joinSessionConnection != null) {
                mLastAttempt.joinSessionConnection.cancel();
            }

            if(mLastAttempt.loadMediaConnection != null) {
                mLastAttempt.loadMediaConnection.cancel();
            }

            return;
        }

        if(mLastAttempt != attempt || attempt.isCancelled) return;
        // Trace: a fresh attempt has no join connection, so the join starts. A null join reply
        // then starts the load-media request, and its reply, null or a reason, reaches the final
        // branch. A non-null join reason skips load-media and goes straight to the fail callback.
        if(mLastAttempt.joinSessionConnection == null) {
            attempt.joinSessionConnection = mKeystonePipe.joinSessionAsync(
                                                    mLastAttempt.ip, mLastAttempt.port, mLastAttempt.sessionId,
                                                    new Callback<String>() {
                @Override
                public void onResult(String result) {
                    nextStep(false, attempt, result);
                }
            });
        } else if(mLastAttempt.loadMediaConnection == null && result == null) {
            attempt.loadMediaConnection = mKeystonePipe.loadMediaAsync(
                                                   attempt.ip, attempt.port,
                                                   attempt.mediaId, attempt.progress,
                                                   new Callback<String>() {
                @Override
                public void onResult(String result) {
                    nextStep(false, attempt, result);
                }
            });
        } else {
            if(result == null) {
                mSuccessCallback.onResult(true);
            } else {
                mFailCallback.onResult(result);
            }
        }


    }


}
