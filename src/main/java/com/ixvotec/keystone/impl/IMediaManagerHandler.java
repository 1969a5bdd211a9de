/*
 * Listener with a single callback for updates to the media table.
 */
package com.ixvotec.keystone.impl;

public interface IMediaManagerHandler {

	public void onMediaTableUpdated();

}
