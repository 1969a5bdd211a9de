package com.ixvotec.Mobile.adapters.keystone;

import android.app.Activity;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.KeystoneAdapter;
import com.ixvotec.Mobile.servicepipe.activity.KeystoneAdapterConnector;

import javax.inject.Inject;

/**
 * The paired desktops whose copy of the desktop app is premium.
 */
public class KeystonePremiumAdapter extends KeystoneAdapter {

    @Inject
    public KeystonePremiumAdapter(Activity activity, KeystoneAdapterConnector service) {
        super(activity, service);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_desktop;
    }

    @Override
    public VIEW_MODE getViewMode() {
        return VIEW_MODE.PREMIUM;
    }
}
