/*
 * Maps seven interfaces, from the pipe and settings to the tables and media manager, onto their
 * concrete implementation classes as singletons for the object graph.
 */
package com.ixvotec.keystone;

import com.ixvotec.keystone.impl.Keystone;
import com.ixvotec.keystone.impl.KeystonePipe;
import com.ixvotec.keystone.impl.MediaManager;
import com.ixvotec.keystone.impl.Settings;
import com.ixvotec.keystone.impl.db.DesktopTable;
import com.ixvotec.keystone.impl.db.MediaTable;
import com.ixvotec.keystone.impl.db.SeriesTable;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Incomplete, so the concrete classes' own bindings may come from elsewhere. Library, so bindings
 * nobody injects are not reported as unused.
 */
@dagger.Module(complete = false, library = true)
public class KeystoneModule {
    /**
     * Each method returns its argument unchanged; only the declared return type sets the key it is
     * bound under.
     */
    @Provides @Singleton IKeystonePipe provideKeystonePipe(KeystonePipe pipe) {
        return pipe;
    }

    @Provides @Singleton ISettings provideSettings(Settings settings) {
        return settings;
    }

    @Provides @Singleton IKeystone provideKeystone(Keystone keystone) {
        return keystone;
    }

    @Provides @Singleton IDesktopTable provideDesktopTable(DesktopTable table) {
        return table;
    }

    @Provides @Singleton ISeriesTable provideSeriesTable(SeriesTable table) {
        return table;
    }

    @Provides @Singleton IMediaTable provideMediaTable(MediaTable table) {
        return table;
    }

    @Provides @Singleton IMediaManager provideMediaManager(MediaManager manager) {
        return manager;
    }
}
