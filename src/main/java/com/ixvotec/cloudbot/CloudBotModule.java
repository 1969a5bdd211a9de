/*
 * Binds ICloudBot and IPushController to their concrete classes as singletons, each method
 * returning its injected argument unchanged. complete = false lets those classes' dependencies
 * come from other modules.
 */
package com.ixvotec.cloudbot;

import com.ixvotec.cloudbot.impl.CloudBot;
import com.ixvotec.cloudbot.impl.PushController;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(complete = false, library = true)
public class CloudBotModule {

    @Provides
    @Singleton
    public ICloudBot provideCloudBot(CloudBot cloudBot) {
        return cloudBot;
    }

    @Provides
    @Singleton
    public IPushController provideGCMController(PushController pushController) {
        return pushController;
    }
}
