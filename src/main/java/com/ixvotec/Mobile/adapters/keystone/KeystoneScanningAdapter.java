package com.ixvotec.Mobile.adapters.keystone;

import android.app.Activity;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.adapters.KeystoneAdapter;
import com.ixvotec.Mobile.servicepipe.activity.KeystoneAdapterConnector;
import com.ixvotec.keystone.Desktop;

import javax.inject.Inject;

/**
 * The paired, connected desktops that are scanning or have changes.
 */
public class KeystoneScanningAdapter extends KeystoneAdapter {

    @Inject
    public KeystoneScanningAdapter(Activity activity, KeystoneAdapterConnector service) {
        super(activity, service);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_desktop;
    }

    @Override
    public VIEW_MODE getViewMode() {
        return VIEW_MODE.SCANNING;
    }

    /**
     * The files these desktops have scanned so far, all together.
     */
    public int getScanTotals() {
        int total = 0;
        for (Desktop desktop : getFilteredList()) {
            total += desktop.totalFiles;
        }
        return total;
    }
}
