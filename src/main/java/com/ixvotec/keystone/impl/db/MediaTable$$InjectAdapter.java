package com.ixvotec.keystone.impl.db;

import com.ixvotec.keystone.ISeriesTable;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Allows to inject members of {@link com.ixvotec.keystone.impl.db.MediaTable} directly from Dagger.<br/>
 * <br/>
 * This adapter implements both {@link Provider Provider&lt;MediaTable&gt;} and {@link MembersInjector}
 * interfaces allowing to use either one of them for this type's injection.<br/>
 */
public final class MediaTable$$InjectAdapter extends Binding<MediaTable> implements Provider<MediaTable>,
                                                                                    MembersInjector<MediaTable> {
    private Binding<Lazy<KeystoneDatabase>> mDatabase;
    private Binding<Lazy<ISeriesTable>> mSeriesTable;

    public MediaTable$$InjectAdapter() {
        // The true flag marks the binding as a singleton, matching @Singleton on MediaTable.
        super("com.ixvotec.keystone.impl.db.MediaTable", "members/com.ixvotec.keystone.impl.db.MediaTable", true, MediaTable.class);
    }

    /**
     * Used internally to link bindings/providers together at run-time
     * according to their dependencies.<br/>
     * This method is invoked by the Dagger framework.<br/>
     * <b>Note:</b> Do not invoke this method from your own code as it will have no practical effect.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // These key strings must match the keys under which the Lazy bindings are provided, or
        // linking fails.
        mDatabase = (Binding<Lazy<KeystoneDatabase>>) linker.requestBinding("dagger.Lazy<com.ixvotec.keystone.impl.db.KeystoneDatabase>", MediaTable.class, getClass().getClassLoader());
        mSeriesTable = (Binding<Lazy<ISeriesTable>>) linker.requestBinding("dagger.Lazy<com.ixvotec.keystone.ISeriesTable>", MediaTable.class, getClass().getClassLoader());
    }

    /**
     * Provides the sub-graph of this binding.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are member-injection dependencies, because MediaTable receives them through fields,
        // not its constructor.
        injectMembersBindings.add(mDatabase);
        injectMembersBindings.add(mSeriesTable);
    }

    /**
     * Implementation to allow this binding to be used as a
     * {@link Provider javax.inject.Provider}
     */
    @Override
    public MediaTable get() {
        // The no-argument constructor runs first, so the injected fields are still unset inside
        // MediaTable's constructor.
        MediaTable result = new MediaTable();
        injectMembers(result);
        return result;
    }

    /**
     * Injects the injectable fields of a given instance.<br/>
     * Implementation to allow this binding to be used as a
     * {@link MembersInjector dagger.MembersInjector}
     */
    @Override
    public void injectMembers(MediaTable object) {
        // Only the Lazy wrappers are assigned here; the database and series table are resolved on
        // their first get() call.
        object.mDatabase = mDatabase.get();
        object.mSeriesTable = mSeriesTable.get();
    }
}
