package com.ixvotec.keystone;

/**
 * Receives the events of the desktops. The calls may come from any thread.
 */
public interface IKeystoneHandler {
	public void desktopAdded(Desktop desktop);
	public void desktopRemoved(Desktop desktop);
	public void desktopUpdated(Desktop desktop);
	public void pairSuccess();
	public void pairCancelled();
	public void rescanStarted();
	public void rescanComplete();
	public void showFolderDialog();
	public void showFolderNoComputersDialog();
	public void loadMediaFailure(String reason);
	public void loadMediaSuccess();
	public void pingedComputerFound();
}
