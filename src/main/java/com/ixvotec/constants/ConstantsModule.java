/*
 * Binds IConstants to the injected Constants singleton, so every user of IConstants shares one
 * instance.
 */
package com.ixvotec.constants;

import com.ixvotec.constants.impl.Constants;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(complete = false, library = true)
public class ConstantsModule {

    @Provides @Singleton IConstants provideConstants(Constants constants) {
        return constants;
    }
}
