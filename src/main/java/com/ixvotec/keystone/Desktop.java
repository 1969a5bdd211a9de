package com.ixvotec.keystone;

/**
 * A desktop known to the phone: paired (it has a row in the desktop table), found on the network,
 * or both. A null ip means it is not connected.
 */
public class Desktop extends DesktopStatus {

	public String port;
	public boolean isPaired;
}
