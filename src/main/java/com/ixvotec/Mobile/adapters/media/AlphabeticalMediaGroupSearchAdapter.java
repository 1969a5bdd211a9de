package com.ixvotec.Mobile.adapters.media;

import android.app.Activity;
import android.database.Cursor;

import com.ixvotec.Mobile.adapters.keystone.KeystonePairedAndConnectedAdapter;
import com.ixvotec.keystone.IMediaTable;
import com.ixvotec.servicepipe.SmartConnector;

import javax.inject.Inject;

/**
 * The series whose files match a search, A to Z. No query, no rows.
 */
public class AlphabeticalMediaGroupSearchAdapter extends AlphabeticalMediaGroupAdapter {

    String mQuery;

    @Inject
    public AlphabeticalMediaGroupSearchAdapter(SmartConnector smartConnector, Activity activity, IMediaTable mediaTable,
                                               KeystonePairedAndConnectedAdapter desktopAdapter) {
        super(smartConnector, activity, mediaTable, desktopAdapter);
    }

    @Override
    protected Cursor query() {
        return mQuery == null || mQuery.length() == 0 ? null : mMediaTable.getMediaGroupCursorAlphabeticalHeaders(mQuery);
    }

    public void setQuery(String query) {
        mQuery = query;
        changeCursor(query());
    }
}
