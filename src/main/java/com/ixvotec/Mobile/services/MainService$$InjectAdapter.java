/*
 * Lets Dagger inject an existing MainService. attach resolves bindings for the context, the
 * connector, the media player, the wifi manager and the BaseService members, and getDependencies
 * lists them. injectMembers copies each value into its field, then passes the object to the
 * superclass binding. MainService is abstract and cannot be constructed here, so the adapter has
 * no get method and implements only MembersInjector.
 */
package com.ixvotec.Mobile.services;

import android.content.Context;

import com.ixvotec.Mobile.managers.WifiManager;
import com.ixvotec.Mobile.playback.MediaPlayer;
import com.ixvotec.servicepipe.BaseConnector;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} inject adapter for {@link MainService} .
 */
public final class MainService$$InjectAdapter extends Binding<MainService> implements MembersInjector<MainService> {
  private Binding<Context> mContext;
  private Binding<BaseConnector> mBaseConnector;
  private Binding<MediaPlayer> mMediaPlayer;
  private Binding<WifiManager> mWifiManager;
  private Binding<BaseService> supertype;

  public MainService$$InjectAdapter() {
    // The null provide key registers only the members key, so this binding can fill the fields of
    // a subclass instance but cannot supply a MainService.
    super(null, "members/com.ixvotec.Mobile.services.MainService", false, MainService.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mContext = (Binding<Context>) linker.requestBinding("android.content.Context", MainService.class, getClass().getClassLoader());
    mBaseConnector = (Binding<BaseConnector>) linker.requestBinding("com.ixvotec.servicepipe.BaseConnector", MainService.class, getClass().getClassLoader());
    mMediaPlayer = (Binding<MediaPlayer>) linker.requestBinding("com.ixvotec.Mobile.playback.MediaPlayer", MainService.class, getClass().getClassLoader());
    mWifiManager = (Binding<WifiManager>) linker.requestBinding("com.ixvotec.Mobile.managers.WifiManager", MainService.class, getClass().getClassLoader());
    supertype = (Binding<BaseService>) linker.requestBinding("members/com.ixvotec.Mobile.services.BaseService", MainService.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mContext);
    injectMembersBindings.add(mBaseConnector);
    injectMembersBindings.add(mMediaPlayer);
    injectMembersBindings.add(mWifiManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * The four fields are set before supertype runs. The media player must be set here, because
   * MainService.onCreate calls onStart on it right after injection.
   */
  @Override public void injectMembers(MainService object) {
    object.mContext = mContext.get();
    object.mBaseConnector = mBaseConnector.get();
    object.mMediaPlayer = mMediaPlayer.get();
    object.mWifiManager = mWifiManager.get();
    supertype.injectMembers(object);
  }

}
