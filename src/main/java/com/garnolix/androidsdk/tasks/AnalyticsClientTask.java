/*
 * ClientTask for an AnalyticsClient; the constructor only accepts one, so getAnalyticsClient's
 * cast holds.
 */
package com.garnolix.androidsdk.tasks;

import android.content.Context;

import com.garnolix.androidsdk.client.AnalyticsClient;

public abstract class AnalyticsClientTask extends ClientTask {

    protected AnalyticsClientTask(Context context, AnalyticsClient client) {
        super(context, client);
    }

    protected AnalyticsClient getAnalyticsClient() {
        return (AnalyticsClient)getClient();
    }

}
