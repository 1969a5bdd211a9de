/*
 * Dagger binding that supplies ChromecastMessageController by calling its no-argument constructor.
 * It injects no members, and its third constructor argument marks it as a singleton.
 */
package com.ixvotec.chromecast.impl2;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class ChromecastMessageController$$InjectAdapter extends Binding<ChromecastMessageController> implements Provider<ChromecastMessageController> {

  public ChromecastMessageController$$InjectAdapter() {
    super("com.ixvotec.chromecast.impl2.ChromecastMessageController", "members/com.ixvotec.chromecast.impl2.ChromecastMessageController", true, ChromecastMessageController.class);
  }


  @Override
  public ChromecastMessageController get() {
    ChromecastMessageController result = new ChromecastMessageController();
    return result;
  }

}
