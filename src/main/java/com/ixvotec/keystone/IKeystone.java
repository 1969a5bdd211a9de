package com.ixvotec.keystone;

import java.util.Collection;

/**
 * The desktops: the paired ones and those found on the network, with pairing, rescans, folders,
 * wake-up and loading a video onto a cast session. Results reach the handlers.
 */
public interface IKeystone {
	public void addHandler(IKeystoneHandler handler);
	public Collection<Desktop> getDesktopList();
	public void pairDesktop(String keystoneId);
	public void unpairDesktop(String keystoneId);
	public void startPairProcess();
	public void cancelPairProcess();
	public void rescan();
	public void editFolders();
	public void wakeUpDesktops();
	public int getUnpairedConnectedComputerCount();
	public void loadMedia(String castSessionId, Media media);
	public void setPurchaseInfo(String subscriptionId, String purchaseToken);
	public String getKeystoneId();
}
