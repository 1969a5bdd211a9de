/*
 * Dagger binding that builds Settings through its @Inject constructor, without singleton scope.
 * attach looks up the Context binding, getDependencies reports it so the graph can check it, and
 * every get() call creates a new Settings from the resolved Context.
 */
package com.ixvotec.cloudbot;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from the constructor's parameter to the {@link javax.inject.Inject @Inject} constructor
 * {@link com.ixvotec.cloudbot.Settings()} of {@link Settings}.
 */
public final class Settings$$InjectAdapter extends Binding<Settings> implements Provider<Settings> {
  private Binding<Context> context;

  public Settings$$InjectAdapter() {
    super("com.ixvotec.cloudbot.Settings", "members/com.ixvotec.cloudbot.Settings", false, Settings.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", Settings.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }

  @Override
  public Settings get() {
    Settings result = new Settings(context.get());
    return result;
  }
}
