/*
 * Binds IDiscoveryManager to the injected DiscoveryManager; with Singleton, every user shares one
 * prober and its one timer.
 */
package com.ixvotec.ipdiscovery;

import com.ixvotec.ipdiscovery.impl.DiscoveryManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(complete = false, library = true)
public class IpDiscoveryModule {

    @Provides @Singleton IDiscoveryManager provideDiscoveryManager(DiscoveryManager discoveryManager) {
        return discoveryManager;
    }
}
