/*
 * Supplies IHttpMagic as a single HttpMagic that the module builds itself, with nothing injected.
 */
package com.ixvotec.httpmagic;

import com.ixvotec.httpmagic.impl.HttpMagic;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(complete = false, library = true)
public class HttpMagicModule {

    @Provides @Singleton IHttpMagic provideHttpMagic() {
        return new HttpMagic();
    }
}
