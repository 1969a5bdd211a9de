/*
 * Dialog with a cancel button that closes it, which also turns Wi-Fi on through WifiManager each
 * time it is shown; onCreate inflates the layout without a title bar.
 */
package com.ixvotec.Mobile.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.managers.WifiManager;

import javax.inject.Inject;

public class DesktopConnectingDialog extends Dialog {
    WifiManager mWifiManager;
    Button mDismissButton;

    @Inject
    public DesktopConnectingDialog(Activity activity, WifiManager wifiManager) {
        super(activity);
        mWifiManager = wifiManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (AndroidRuntimeException ex) {
            // the feature can no longer be requested once content has been set
        }
        setContentView(R.layout.dialog_desktop_connecting);

        mDismissButton = (Button) findViewById(R.id.button_desktop_connecting_cancel);
        mDismissButton
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling only dismisses the dialog; it does not undo the Wi-Fi change made
                    // in show.
                    dismiss();
                }
            });
    }

    @Override
    public void show() {
        super.show();
        // Wi-Fi is enabled after the window is shown, on every show call, including repeated ones.
        mWifiManager.enableWifi();
    }
}
