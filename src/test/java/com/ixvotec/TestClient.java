/*
 * Stands in for a screen in tests: it builds a throwaway Robolectric activity, routes the app's
 * bindService to the given VideostreamService and binds to it. Each message the service sends to
 * one of the annotated methods is stored in mMessages under its kind. A later message of the same
 * kind replaces the earlier one, so tests see only the latest.
 */
package com.ixvotec;

import android.app.Activity;
import android.os.Bundle;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.services.VideostreamService;
import com.ixvotec.servicepipe.ActivityConnector;
import com.ixvotec.servicepipe.annotations.ServiceMethod;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.Robolectric;

/**
 * A screen's end of the pipe, bound to the given service: it keeps the last message of each kind.
 */
public class TestClient extends ActivityConnector {

    /**
     * Keyed by message kind; track messages also carry their type in the key, so each type keeps
     * its own entry.
     */
    public final Map<String, Bundle> mMessages = new ConcurrentHashMap<>();

    public TestClient(VideostreamService service) {
        super(Robolectric.buildActivity(Activity.class).setup().get());
        // Must come before bindService, because the shadow application hands back the binder this
        // registers for VideostreamService.
        TestModule.bind(service);
        bindService(VideostreamService.class);
    }

    @ServiceMethod(name = R.id.keystone_desktop_list)
    public void desktopList(Bundle data) {
        mMessages.put("desktopList", data);
    }

    @ServiceMethod(name = R.id.chromecast_state_updated)
    public void chromecastState(Bundle data) {
        mMessages.put("chromecastState", data);
    }

    @ServiceMethod(name = R.id.media_player_state_updated)
    public void playerState(Bundle data) {
        mMessages.put("playerState", data);
    }

    @ServiceMethod(name = R.id.media_player_media_unloaded)
    public void mediaUnloaded(Bundle data) {
        mMessages.put("mediaUnloaded", data);
    }

    @ServiceMethod(name = R.id.chromecast_prompt_select)
    public void promptSelect(Bundle data) {
        mMessages.put("promptSelect", data);
    }

    @ServiceMethod(name = R.id.keystone_pinged_computer_found)
    public void pingedComputerFound(Bundle data) {
        mMessages.put("pingedComputerFound", data);
    }

    @ServiceMethod(name = R.id.track_selection_track_list)
    public void trackList(Bundle data) {
        // The key joins the kind and the type, e.g. type X gives "trackList X"; a missing type
        // makes "trackList null" by string concatenation.
        mMessages.put("trackList " + data.getSerializable("type"), data);
    }

    @ServiceMethod(name = R.id.track_selection_track_selected)
    public void trackSelected(Bundle data) {
        mMessages.put("trackSelected " + data.getSerializable("type"), data);
    }
}
