/*
 * Routes session and media commands from the user interface to the service Handler, and sends one
 * processing notice back. Each @ServiceMethod unpacks its Bundle, converting JSON for session
 * joins, and calls the matching handler method. None of them checks the handler for null, so
 * setHandler has to come first.
 */
package com.ixvotec.Mobile.servicepipe.service;

import android.os.Bundle;

import com.ixvotec.Mobile.R;
import com.ixvotec.keystone.Media;
import com.ixvotec.servicepipe.BaseConnector;
import com.ixvotec.servicepipe.ExtendedConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class VideostreamServiceConnector extends ExtendedConnector {

    private Handler mHandler;

    @Inject
    public VideostreamServiceConnector(BaseConnector baseConnector) {
        super(baseConnector);
    }

    public void setHandler(final Handler handler) {
        mHandler = handler;
    }

    public interface Handler {
        void introComplete();
        void loadMedia(final Media media);
        void joinSessionIfNotAlreadyJoined(String sessionId);
        void resetAutoConnect();
        void onChromecastDialogDismissed();
        void onPurchaseMade(final String subscriptionId, final String purchaseToken);
    }

    // User interface -> Service methods

    @ServiceMethod(name = R.string.load_media)
    public void loadMedia(final Bundle bundle) {
        // The "media" entry is cast to Media, so a value of another type throws ClassCastException
        // and a missing entry forwards null.
        final Media media = (Media)bundle.getSerializable("media");
        mHandler.loadMedia(media);
    }

    @ServiceMethod(name = R.string.join_session)
    public void joinSession(final Bundle bundle) {
        final String data = bundle.getString("data");

        try {
            final JSONObject obj = new JSONObject(data);
            // The handler is called only for a present, non-null id: {"sessionId":"abc"} calls
            // joinSessionIfNotAlreadyJoined("abc"), while {"sessionId":null} or {} does nothing.
            if (obj.has("sessionId") && !obj.isNull("sessionId")) {
                String sessionId = obj.getString("sessionId");
                mHandler.joinSessionIfNotAlreadyJoined(sessionId);
            }
        } catch (JSONException e) {
            // Malformed session data is ignored
        }
    }


    @ServiceMethod(name = R.string.intro_complete)
    public void introComplete(final Bundle bundle) {
        mHandler.introComplete();
    }


    @ServiceMethod(name = R.string.reset_auto_connect)
    public void resetAutoConnect(final Bundle bundle) {
        mHandler.resetAutoConnect();
    }

    @ServiceMethod(name = R.string.chromecast_dialog_dismissed)
    public void chromecastDialogDismissed(final Bundle bundle) {
        mHandler.onChromecastDialogDismissed();
    }

    @ServiceMethod(name = R.string.purchase)
    public void madePurchase(final Bundle bundle) {
        // Missing keys come back as null from getString and reach onPurchaseMade unchanged.
        final String subscriptionId = bundle.getString("subscriptionId");
        final String purchaseToken = bundle.getString("purchaseToken");
        mHandler.onPurchaseMade(subscriptionId, purchaseToken);
    }

    // Service -> User interface methods

    public void loadMediaProcessing() {
        // A payload-free notice sent through the id-only sendMessage.
        sendMessage(R.id.load_media_processing);
    }

}
