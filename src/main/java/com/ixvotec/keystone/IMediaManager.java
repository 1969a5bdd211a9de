package com.ixvotec.keystone;

import com.ixvotec.keystone.impl.IMediaManagerHandler;
import com.ixvotec.utils.Callback;

/**
 * Applies the desktops' library changes and tells its handlers when the media table changed.
 */
public interface IMediaManager {
	public void addHandler(IMediaManagerHandler handler);
	public void removeHandler(IMediaManagerHandler handler);
	public void applyChangeSet(String desktopId, MediaChangeSet changeSet, Callback<Integer> callback);
	public void removeByKeystoneId(String desktopId);
	public Media getMediaById(String mediaId);
	public int getMediaCount();
}
