/*
 * Callbacks for opening Chromecast device selection and registering a connecting animation view.
 */
package com.ixvotec.Mobile.helpers;

import android.widget.ImageView;

public interface IChromecastSelectionHandler {
    public void activateChromecastSelection();
    public void registerConnectingAnimationView(ImageView connectingAnimationView);
}
