package com.ixvotec;

import com.ixvotec.keystone.KeystoneActivityModule;

import dagger.internal.ModuleAdapter;

/**
 * Written in the shape dagger-compiler gives, as the build runs no annotation processor.
 */
public final class TestModule$$ModuleAdapter extends ModuleAdapter<TestModule> {
  private static final String[] INJECTS = {
      "com.ixvotec.keystone.IMediaManager", "com.ixvotec.keystone.IMediaTable",
      "com.ixvotec.keystone.IDesktopTable", "members/android.content.Context" };
  private static final Class<?>[] INCLUDES = { KeystoneActivityModule.class };

  public TestModule$$ModuleAdapter() {
    super(TestModule.class, INJECTS, new Class<?>[0], false, INCLUDES, false, true);
  }
}
