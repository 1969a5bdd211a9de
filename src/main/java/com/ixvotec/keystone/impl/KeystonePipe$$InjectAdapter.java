/*
 * Dagger binding that builds the singleton KeystonePipe. attach looks up bindings for its three
 * constructor dependencies and for IKeystonePipe member injection, and getDependencies reports
 * them to the graph. get constructs the object and then runs that member injection. attach must
 * run before get or injectMembers, because both read the fields it fills.
 */
package com.ixvotec.keystone.impl;

import com.ixvotec.constants.IConstants;
import com.ixvotec.httpmagic.IHttpMagic;
import com.ixvotec.keystone.IKeystonePipe;
import com.ixvotec.keystone.ISettings;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class KeystonePipe$$InjectAdapter extends Binding<KeystonePipe>
    implements Provider<KeystonePipe>, MembersInjector<KeystonePipe> {
  private Binding<IHttpMagic> httpMagic;
  private Binding<ISettings> settings;
  private Binding<IConstants> constants;
  private Binding<IKeystonePipe> supertype;

  public KeystonePipe$$InjectAdapter() {
    // The first key serves provision and the second serves member injection; true marks the
    // binding as a singleton, matching the class's @Singleton.
    super("com.ixvotec.keystone.impl.KeystonePipe", "members/com.ixvotec.keystone.impl.KeystonePipe", true, KeystonePipe.class);
  }

  @Override public void attach(Linker linker) {
    httpMagic = (Binding<IHttpMagic>) linker.requestBinding("com.ixvotec.httpmagic.IHttpMagic", KeystonePipe.class, getClass().getClassLoader());
    settings = (Binding<ISettings>) linker.requestBinding("com.ixvotec.keystone.ISettings", KeystonePipe.class, getClass().getClassLoader());
    constants = (Binding<IConstants>) linker.requestBinding("com.ixvotec.constants.IConstants", KeystonePipe.class, getClass().getClassLoader());
    // Requested under its members key, so only injection declared on IKeystonePipe is applied; the
    // false flag lets IKeystonePipe have no injectable members at all.
    supertype = (Binding<IKeystonePipe>) linker.requestBinding("members/com.ixvotec.keystone.IKeystonePipe", KeystonePipe.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(httpMagic);
    getBindings.add(settings);
    getBindings.add(constants);
    injectMembersBindings.add(supertype);
  }

  @Override public KeystonePipe get() {
    KeystonePipe result = new KeystonePipe(httpMagic.get(), settings.get(), constants.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(KeystonePipe object) {
    supertype.injectMembers(object);
  }
}
