/*
 * Supplies ChromecastAPI instances to Dagger's object graph through constructor injection. The
 * Linker calls attach first, which requests bindings for Context, ChromecastDiscovery and
 * ChromecastMessageController, each keyed by its type name. getDependencies then reports those
 * three bindings so the graph can link and check them. Only after that may get run, because it
 * builds a new ChromecastAPI from the current value of each binding.
 */
package com.ixvotec.chromecast.impl2;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This class is private and is intended only for the system, to make
 * injection work when constructor injection is used.
 */
public final class ChromecastAPI$$InjectAdapter extends Binding<com.ixvotec.chromecast.impl2.ChromecastAPI> implements Provider<com.ixvotec.chromecast.impl2.ChromecastAPI> {
  private Binding<Context> context;
  private Binding<ChromecastDiscovery> chromecastDiscovery;
  private Binding<ChromecastMessageController> chromecastMessageController;

  public ChromecastAPI$$InjectAdapter() {
    // The first key serves provision and the second serves member injection, and the true flag
    // marks the binding as a singleton, in line with the class's @Singleton.
    super("com.ixvotec.chromecast.impl2.ChromecastAPI", "members/com.ixvotec.chromecast.impl2.ChromecastAPI", true, com.ixvotec.chromecast.impl2.ChromecastAPI.class);
  }


  @Override
  public void attach(Linker linker) {
    // Each requestBinding names ChromecastAPI as the requiring class, so a binding the graph
    // cannot satisfy is reported against it.
    context = (Binding<Context>)linker.requestBinding("android.content.Context", com.ixvotec.chromecast.impl2.ChromecastAPI.class, getClass().getClassLoader());
    chromecastDiscovery = (Binding<ChromecastDiscovery>)linker.requestBinding("com.ixvotec.chromecast.impl2.ChromecastDiscovery", com.ixvotec.chromecast.impl2.ChromecastAPI.class, getClass().getClassLoader());
    chromecastMessageController = (Binding<ChromecastMessageController>)linker.requestBinding("com.ixvotec.chromecast.impl2.ChromecastMessageController", com.ixvotec.chromecast.impl2.ChromecastAPI.class, getClass().getClassLoader());
  }


  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(chromecastDiscovery);
    getBindings.add(chromecastMessageController);
  }


  @Override
  public com.ixvotec.chromecast.impl2.ChromecastAPI get() {
    // Arguments are passed in the constructor's order: context, discovery, message controller.
    com.ixvotec.chromecast.impl2.ChromecastAPI result = new com.ixvotec.chromecast.impl2.ChromecastAPI(context.get(), chromecastDiscovery.get(), chromecastMessageController.get());
    return result;
  }

}
