package com.ixvotec.Mobile.helpers;

import android.content.Context;
import android.util.Log;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.client.AnalyticsClient;
import com.garnolix.androidsdk.client.Server;
import com.garnolix.androidsdk.helpers.NetworkHelper;
import com.garnolix.androidsdk.helpers.NetworkInfo;
import com.garnolix.androidsdk.settings.Settings;
import com.garnolix.androidsdk.tasks.IdentifyTask;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Connects this phone's GarnoLix client to the server its settings name, and identifies the
 * network's gateway there. The client stays connected for the server's use; a later attempt
 * reconnects it if it dropped.
 */
@Singleton
public class GarnoLixHelper {
    public static final String TAG = "GarnoLixHelper";

    /**
     * The gateway is identified by its web port.
     */
    private static final int GATEWAY_PORT = 80;

    Context mContext;
    AnalyticsClient mClient;
    boolean mIsAttempting;

    @Inject
    public GarnoLixHelper(Context context) {
        mContext = context;
    }

    /**
     * Returns at once; does nothing while an attempt is under way or when no server is set.
     */
    public synchronized void attemptConnect() {
        Settings settings = new Settings(mContext);
        Server server = settings.getServer();
        if (server == null || mIsAttempting) {
            return;
        }
        if (mClient == null) {
            mClient = new AnalyticsClient(settings.getClientId(), server);
        }
        mIsAttempting = true;
        String gatewayIpAddress = new NetworkInfo(NetworkHelper.getDHCPInfo(mContext)).gatewayIpAddress;
        new IdentifyTask(mContext, mClient, gatewayIpAddress, GATEWAY_PORT, new GarnoLixCallback<Boolean>() {
            @Override
            public void onResponse(Boolean identified) {
                Log.i(TAG, "Gateway identified: " + identified);
                synchronized (GarnoLixHelper.this) {
                    mIsAttempting = false;
                }
            }
        }).run();
    }
}
