package com.ixvotec.Mobile.adapters.keystone;

import android.app.Activity;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.KeystoneAdapter;
import com.ixvotec.Mobile.servicepipe.activity.KeystoneAdapterConnector;

import javax.inject.Inject;

/**
 * The desktops found on the network that are not paired.
 */
public class KeystoneUnpairedAdapter extends KeystoneAdapter {

    @Inject
    public KeystoneUnpairedAdapter(Activity activity, KeystoneAdapterConnector service) {
        super(activity, service);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_desktop;
    }

    @Override
    public VIEW_MODE getViewMode() {
        return VIEW_MODE.UNPAIRED;
    }
}
