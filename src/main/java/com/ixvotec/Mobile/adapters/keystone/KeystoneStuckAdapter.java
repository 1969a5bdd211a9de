package com.ixvotec.Mobile.adapters.keystone;

import android.app.Activity;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.KeystoneAdapter;
import com.ixvotec.Mobile.servicepipe.activity.KeystoneAdapterConnector;

import javax.inject.Inject;

/**
 * The connected desktops whose scan is stuck.
 */
public class KeystoneStuckAdapter extends KeystoneAdapter {

    @Inject
    public KeystoneStuckAdapter(Activity activity, KeystoneAdapterConnector service) {
        super(activity, service);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_desktop;
    }

    @Override
    public VIEW_MODE getViewMode() {
        return VIEW_MODE.STUCK;
    }
}
