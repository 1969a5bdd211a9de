/*
 * Turns app events into analytics calls on GoogleModule, which takes a category, an action, an
 * optional label and sometimes a numeric value, plus screen-view names. Most methods are stateless
 * one-line sends. The intro methods are the exception: trackIntroActivity stores a start time that
 * trackIntroComplete reads to report how long the intro took. Resources is used only to build a
 * media name for the download-complete event.
 */
package com.ixvotec.Mobile.analytics;

import android.content.res.Resources;

import com.ixvotec.keystone.Media;
import com.ixvotec.media.Video;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VideostreamAnalytics {

    /**
     * The enums in this class are sent through name(), so a constant's identifier is the label
     * that gets reported, and renaming one changes the recorded data.
     */
    public enum PairCancelSource {
        MOBILE,
        DESKTOP
    }

    public enum LoadMediaAttemptSource {
        RECENT_DOWNLOADS,
        MEDIA_GROUP_WATCH_NOW,
        MEDIA_GROUP_LIST_ITEM,
        DOWNLOAD_COMPLETE_NOTIFICATION
    }

    public enum ChromecastConnectionSource {
        PUSH_MESSAGE,
        AUTO_JOIN_NETWORK,
        CHROMECAST_SELECTED
    }

    Resources mResources;
    GoogleModule mGoogle;

    /**
     * Wall-clock milliseconds recorded by trackIntroActivity. It stays 0 until that method runs,
     * so trackIntroComplete gives a real duration only when it is called after it.
     */
    long introStartTime;

    @Inject
    public VideostreamAnalytics(Resources resources, GoogleModule google) {
        mResources = resources;
        mGoogle = google;
    }

    public void logException(String exception, boolean fatal) {
        // The fatal flag picks the action, and the exception text becomes the label.
        mGoogle.sendEvent("Exception", fatal ? "Fatal" : "Non-fatal", exception);
    }

    public void trackAppLaunched() {
        mGoogle.sendEvent("Launch", null, null);
    }

    public void trackIntroActivity() {
        mGoogle.sendScreenView("IntroActivity");
        mGoogle.sendEvent("Intro", "Start", null);
        // The time is taken after both sends, so the measured duration does not include their
        // cost.
        introStartTime = System.currentTimeMillis();
    }

    public void trackIntroStep1() {
        mGoogle.sendEvent("Intro", "Step1", null);
        mGoogle.sendScreenView("IntroStep1");
    }

    public void trackIntroStep2() {
        mGoogle.sendEvent("Intro", "Step2", null);
        mGoogle.sendScreenView("IntroStep2");
    }

    public void trackIntroStep3() {
        mGoogle.sendEvent("Intro", "Step3", null);
        mGoogle.sendScreenView("IntroStep3");
    }

    public void trackIntroComplete() {
        // For example, a start at 1000 and completion at 61000 sends 60000 ms as the event value.
        // If the intro never started, the value is the whole current epoch time.
        long totalIntroTime = System.currentTimeMillis() - introStartTime;
        mGoogle.sendScreenView("IntroComplete");
        mGoogle.sendEvent("Intro", "Complete", null, totalIntroTime);
    }

    public void trackComputerFoundOnNetwork() {
        mGoogle.sendEvent("Intro", "Computer Found", null);
    }

    public void trackChromecastConnectionAttempt(ChromecastConnectionSource source) {
        // source must be non-null, since name() is called on it directly.
        mGoogle.sendEvent("Chromecast", "Connect Attempt", source.name());
    }

    public void trackChromecastConnected() {
        mGoogle.sendEvent("Chromecast", "Connected", null);
    }

    public void trackChromecastDisconnected() {
        mGoogle.sendEvent("Chromecast", "Disconnected", null);
    }

    public void trackChromecastVideoLoaded(Video video) {
        String series = video.getSeries();
        String videoTitle = video.getTitle();
        // Null parts are replaced with empty strings so the label never contains the text "null".
        // For example, a null series and the title "Pilot" give the label " Pilot", with a leading
        // space.
        if (series == null) {
            series = "";
        }
        if (videoTitle == null) {
            videoTitle = "";
        }
        mGoogle.sendEvent("Chromecast", "Video Loaded", series + " " + videoTitle);
    }

    public void trackChromecastVideoUnloaded() {
        mGoogle.sendEvent("Chromecast", "Video Unloaded", null);
    }

    public void trackChromecastPlayClicked() {
        mGoogle.sendEvent("Chromecast", "Play", null);
    }

    public void trackChromecastPauseClicked() {
        mGoogle.sendEvent("Chromecast", "Pause", null);
    }

    public void trackChromecastSeek() {
        mGoogle.sendEvent("Chromecast", "Seek", null);
    }

    public void trackChromecastStopClicked() {
        mGoogle.sendEvent("Chromecast", "Stop", null);
    }

    public void trackPairAttempt(int attemptCount) {
        // The count goes in as the numeric event value rather than the label, so it can be
        // aggregated.
        mGoogle.sendEvent("Pair", "Attempt", null, attemptCount);
    }

    public void trackPairCancelled(PairCancelSource source) {
        mGoogle.sendEvent("Pair", "Cancel", source.name());
    }

    public void trackPairComplete() {
        mGoogle.sendEvent("Pair", "Complete", null);
    }

    public void trackMediaTableUpdated(int videoCount) {
        // As with pair attempts, the count is sent as the event value.
        mGoogle.sendEvent("Media", "Table Updated", null, videoCount);
    }

    public void trackLoadMediaAttempt(LoadMediaAttemptSource source) { // source => recent downloads, media group, etc
        mGoogle.sendEvent("Media", "Load Attempt", source.name());
    }

    public void trackLoadMediaFail(String reason) {
        // The caller's reason text is sent unchanged as the label.
        mGoogle.sendEvent("Media", "Load Fail", reason);
    }

    public void trackLoadMediaSuccess() {
        mGoogle.sendEvent("Media", "Load Success", null);
    }

    public void trackDownloadCompleteNotification(Media media) {
        // The label is the media's full name, built with the injected Resources.
        mGoogle.sendEvent("Media", "Download Complete", media.getFullName(mResources));
    }

    public void trackIntroAdBlockPlusFound() {
        mGoogle.sendEvent("Intro", "AdBlockPlus Found", null);
    }

    public void trackMainAdBlockPlusFound() {
        mGoogle.sendEvent("Main", "AdBlockPlus Found", null);
    }
}
