/*
 * Callbacks for a finished download, for a normal download or after the trial has expired.
 */
package com.ixvotec.Mobile.notifications;

import com.ixvotec.keystone.Media;

public interface IDownloadNotification {
	public void onDownloadComplete(Media media);

	public void onTrialExpiredDownloadComplete(String keystoneId);
}
