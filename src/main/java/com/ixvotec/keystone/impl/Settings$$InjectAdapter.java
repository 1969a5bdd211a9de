package com.ixvotec.keystone.impl;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * There is no attach or getDependencies override because Settings has no dependencies.
 */
public final class Settings$$InjectAdapter extends Binding<Settings> implements Provider<Settings> {
  public Settings$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching @Singleton.
    super("com.ixvotec.keystone.impl.Settings", "members/com.ixvotec.keystone.impl.Settings", true, Settings.class);
  }

  /**
   * Returns a fully-injected instance of {@code Settings}. Override
   * this method to change how injections are performed for the
   * type. For example, a profiler may measure the call stack of
   * each {@code get()} per {@code Key}.
   */
  @Override
  public Settings get() {
    Settings result = new Settings();
    return result;
  }
}
