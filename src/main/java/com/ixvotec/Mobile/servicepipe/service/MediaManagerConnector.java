/*
 * Forwards each media table update from IMediaManager to connected clients and records the new
 * media count in analytics, after registering itself as the manager's handler in the constructor.
 */
package com.ixvotec.Mobile.servicepipe.service;

import com.ixvotec.Mobile.R;
import com.ixvotec.Mobile.analytics.VideostreamAnalytics;
import com.ixvotec.keystone.IMediaManager;
import com.ixvotec.keystone.impl.IMediaManagerHandler;
import com.ixvotec.servicepipe.BaseConnector;
import com.ixvotec.servicepipe.ExtendedConnector;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Mobile-service MediaManager connector
 */
@Singleton
public class MediaManagerConnector extends ExtendedConnector implements IMediaManagerHandler {
	IMediaManager mMediaManager;
	VideostreamAnalytics mAnalytics;

	@Inject
	public MediaManagerConnector(BaseConnector baseConnector, IMediaManager mediaManager, VideostreamAnalytics analytics) {
		super(baseConnector);
		mMediaManager = mediaManager;
		mMediaManager.addHandler(this);
		mAnalytics = analytics;
	}

	@Override
	public void onMediaTableUpdated() {
		super.sendMessage(R.id.media_table_updated);
		// The count is read after the message is sent, so analytics gets the manager's count at
		// the moment this update was handled.
		mAnalytics.trackMediaTableUpdated(mMediaManager.getMediaCount());
	}

}
