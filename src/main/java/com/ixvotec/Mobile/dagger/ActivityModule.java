/*
 * Supplies per-Activity objects to a Dagger 1 graph that is layered on top of an AndroidModule
 * graph. The Activity passed to the constructor is either returned as it is or used to derive a
 * LayoutInflater, Resources, a FragmentManager, an AudioManager and a messaging client. Providers
 * that take the Activity as a parameter receive it through the singleton Activity binding. Methods
 * marked @Singleton are called once per graph, and the others run on every request.
 */
package com.ixvotec.Mobile.dagger;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixvotec.Mobile.activities.AddComputerActivity;
import com.ixvotec.Mobile.activities.BaseActivity;
import com.ixvotec.Mobile.activities.IntroActivity;
import com.ixvotec.Mobile.activities.MainActivity;
import com.ixvotec.Mobile.activities.PremiumActivity;
import com.ixvotec.Mobile.activities.SplashActivity;
import com.ixvotec.Mobile.activities.UpgradeActivity;
import com.ixvotec.Mobile.adapters.TrackAdapter;
import com.ixvotec.Mobile.fragments.LibraryAlphabeticalFragment;
import com.ixvotec.Mobile.fragments.LibraryRecentDownloadsFragment;
import com.ixvotec.Mobile.fragments.MediaGroupFragment;
import com.ixvotec.Mobile.fragments.PlaybackControlsFragment;
import com.ixvotec.Mobile.fragments.SearchFragment;
import com.ixvotec.Mobile.fragments.intro.IntroStep1;
import com.ixvotec.Mobile.fragments.intro.IntroStep2;
import com.ixvotec.Mobile.fragments.intro.IntroStep3;
import com.ixvotec.Mobile.helpers.PlaybackControlsTouchHandler;
import com.ixvotec.Mobile.helpers.UScroller;
import com.ixvotec.Mobile.helpers.impl.FastScroller;
import com.ixvotec.Mobile.helpers.impl.NewTouchHandler;
import com.ixvotec.Mobile.servicepipe.activity.TrackAdapterConnector;
import com.ixvotec.cloudbot.CloudBotModule;
import com.ixvotec.constants.ConstantsModule;
import com.ixvotec.httpmagic.HttpMagicModule;
import com.ixvotec.keystone.KeystoneActivityModule;
import com.ixvotec.media.AudioTrack;
import com.ixvotec.media.SubtitleTrack;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * addsTo lets this module's providers and the listed injects use bindings from an AndroidModule
 * graph, and includes merges four more modules into this one.
 */
@dagger.Module(includes={HttpMagicModule.class, KeystoneActivityModule.class,ConstantsModule.class, CloudBotModule.class},
injects={
        SplashActivity.class,
        IntroActivity.class,
        IntroStep1.class,
        IntroStep2.class,
        IntroStep3.class,
        MainActivity.class,
        AddComputerActivity.class,
        MediaGroupFragment.class,
        PremiumActivity.class,
        UpgradeActivity.class,
        PlaybackControlsFragment.class,
        LibraryRecentDownloadsFragment.class,
        LibraryAlphabeticalFragment.class,
        SearchFragment.class
},
addsTo=AndroidModule.class,
library=true)
public class ActivityModule {

    // The bindings keep the module instance, so the graph built from it keeps this Activity
    // reachable.
    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    // The same object as provideActivity, exposed as a @ForActivity Context so it stays separate
    // from other Context bindings.
    @Provides @ForActivity @Singleton Context provideActivityContext() {
        return mActivity;
    }

    @Provides @Singleton Activity provideActivity() {
        return mActivity;
    }

    @Provides @Singleton LayoutInflater provideLayoutInflater() {
        return mActivity.getLayoutInflater();
    }
    @Provides @Singleton Resources provideResources() {return mActivity.getResources();}

    @Provides
    FragmentManager provideSupportFragmentManager() {
        // Returns null for an Activity that is not a BaseActivity. Because this provider is
        // unscoped, the check runs again on each request.
        return mActivity instanceof BaseActivity ? ((BaseActivity) mActivity).getSupportFragmentManager() : null;
    }

    // The injector injects PlaybackControlsTouchHandler using NewTouchHandler as the implementation.
    @Provides PlaybackControlsTouchHandler providePlaybackControlsTouchHandler(NewTouchHandler handler){
        return handler;
    }

    @Provides TrackAdapter<AudioTrack> provideAudioTrackAdapter(Activity activity, TrackAdapterConnector<AudioTrack> audioTrackAdapterConnector){
        // The only difference from the subtitle adapter is the third argument, false here and true
        // there.
        return new TrackAdapter<AudioTrack>(activity, audioTrackAdapterConnector, false);
    }

    @Provides TrackAdapter<SubtitleTrack> provideSubtitleTrackAdapter(Activity activity, TrackAdapterConnector<SubtitleTrack> subtitleTrackAdapterConnector){
        return new TrackAdapter<SubtitleTrack>(activity, subtitleTrackAdapterConnector, true);
    }

    @Provides TrackAdapterConnector<AudioTrack> provideAudioTrackAdapterConnector(Activity activity){
        // The string label is the only thing that sets the audio connector apart from the subtitle
        // one when it is built.
        return new TrackAdapterConnector<AudioTrack>(activity, "AudioTrack");
    }

    @Provides TrackAdapterConnector<SubtitleTrack> provideSubtitleTrackAdapterConnector(Activity activity){
        return new TrackAdapterConnector<SubtitleTrack>(activity, "SubtitleTrack");
    }

    @Provides @Singleton
    GoogleCloudMessaging provideGoogleCloudMessaging() {
        return GoogleCloudMessaging.getInstance(mActivity);
    }

    // A request for UScroller receives the injected FastScroller. Changing the parameter type swaps
    // the implementation.
    @Provides
    UScroller provideUscroller(FastScroller uscroller)
    {
        return uscroller;
    }

    @Provides @Singleton
    AudioManager provideAudioManager() {
        // getSystemService returns an Object, so the result is cast, and AUDIO_SERVICE yields an
        // AudioManager.
        return (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
    }
}
