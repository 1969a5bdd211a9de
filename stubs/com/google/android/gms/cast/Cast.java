/*
 * Sends each CastApi call as one JSON command over the GoogleApiClient's socket and turns the
 * reply's status, and its sessionId where asked, into the PendingResult.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Cast SDK's entry point (Play services are not served here). CastApi sends its
 * calls over the GoogleApiClient to the Cast device stand-in (standin.ChromecastStandIn).
 */
public final class Cast {
    public static final Api<CastOptions> API = new Api<CastOptions>();
    public static final CastApi CastApi = new CastApi();

    public static final class CastOptions {
        public final CastDevice device;
        public final Listener listener;

        CastOptions(CastDevice device, Listener listener) {
            this.device = device;
            this.listener = listener;
        }

        public static Builder builder(CastDevice device, Listener listener) {
            return new Builder(device, listener);
        }

        public static final class Builder {
            private final CastDevice mDevice;
            private final Listener mListener;

            Builder(CastDevice device, Listener listener) {
                mDevice = device;
                mListener = listener;
            }

            public CastOptions build() {
                return new CastOptions(mDevice, mListener);
            }
        }
    }

    public static class Listener {
        public void onApplicationStatusChanged() {
        }

        public void onApplicationDisconnected(int statusCode) {
        }

        public void onVolumeChanged() {
        }
    }

    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }

    public interface ApplicationConnectionResult {
        Status getStatus();

        String getSessionId();
    }

    public static final class CastApi {

        public PendingResult<ApplicationConnectionResult> launchApplication(GoogleApiClient client, String appId, boolean relaunch) {
            return application(client, command("cmd", "launch", "appId", appId, "relaunch", relaunch));
        }

        public PendingResult<ApplicationConnectionResult> joinApplication(GoogleApiClient client, String appId) {
            return application(client, command("cmd", "join", "appId", appId));
        }

        public PendingResult<ApplicationConnectionResult> joinApplication(GoogleApiClient client, String appId, String sessionId) {
            return application(client, command("cmd", "join", "appId", appId, "sessionId", sessionId));
        }

        public PendingResult<Status> stopApplication(GoogleApiClient client, String sessionId) {
            return status(client, command("cmd", "stop", "sessionId", sessionId));
        }

        public String getApplicationStatus(GoogleApiClient client) {
            // Gives the statusText of the last reply that carried one, with no connection check,
            // while the Cast SDK throws IllegalStateException when not connected.
            return client.mApplicationStatus;
        }

        public void setMessageReceivedCallbacks(GoogleApiClient client, String namespace, MessageReceivedCallback callback) throws IOException {
            client.setMessageReceivedCallbacks(namespace, callback);
        }

        public PendingResult<Status> sendMessage(GoogleApiClient client, String namespace, String message) {
            return status(client, command("cmd", "message", "namespace", namespace, "message", message));
        }

        public void setVolume(GoogleApiClient client, double volume) {
            // Unlike the Cast SDK, whose setVolume and setMute declare IOException, nothing is
            // thrown and the reply is dropped, so a failed change goes unnoticed.
            status(client, command("cmd", "volume", "level", volume));
        }

        public void setMute(GoogleApiClient client, boolean mute) {
            status(client, command("cmd", "mute", "muted", mute));
        }

        public double getVolume(GoogleApiClient client) {
            return client.mVolume;
        }

        public boolean isMute(GoogleApiClient client) {
            return client.mMuted;
        }

        /** A command from its names and values: command("cmd", "stop", "sessionId", id). */
        static JSONObject command(Object... namesAndValues) {
            try {
                JSONObject command = new JSONObject();
                for (int i = 0; i < namesAndValues.length; i += 2) {
                    command.putOpt((String) namesAndValues[i], namesAndValues[i + 1]);
                }
                return command;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        static PendingResult<Status> status(GoogleApiClient client, JSONObject command) {
            final PendingResult<Status> result = new PendingResult<Status>();
            client.request(command, reply -> result.setResult(new Status(reply.optInt("status"))));
            return result;
        }

        private static PendingResult<ApplicationConnectionResult> application(GoogleApiClient client, JSONObject command) {
            final PendingResult<ApplicationConnectionResult> result = new PendingResult<ApplicationConnectionResult>();
            client.request(command, reply -> result.setResult(new ApplicationConnectionResult() {
                @Override
                public Status getStatus() {
                    return new Status(reply.optInt("status"));
                }

                @Override
                public String getSessionId() {
                    return reply.optString("sessionId", null);
                }
            }));
            return result;
        }
    }
}
