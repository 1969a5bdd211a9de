/*
 * Base class for one-shot steps: run calls start, and subclasses call done when they finish.
 */
package com.garnolix.androidsdk.tasks;

import android.content.Context;

public abstract class Task {

    private final Context mContext;

    protected Task(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }

    public void run() {
        start();
    }

    protected abstract void done();

    protected abstract void start();

}
