/*
 * Declares activity-level bindings that map four interfaces onto their concrete table and manager
 * classes, each held as a singleton.
 */
package com.ixvotec.keystone;

import com.ixvotec.keystone.impl.MediaManager;
import com.ixvotec.keystone.impl.db.DesktopTable;
import com.ixvotec.keystone.impl.db.MediaTable;
import com.ixvotec.keystone.impl.db.SeriesTable;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Module for Activity level bindings.
 */
@dagger.Module(complete = false, library = true)
public class KeystoneActivityModule {
    /**
     * Each method returns its argument unchanged, so the interface key resolves to the instance
     * bound for the concrete class.
     */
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
