/*
 * Gives each overridden IKeystoneHandler callback an empty body. A subclass can then override only
 * the desktop, pairing, rescan, dialog, media-loading or ping events it needs.
 */
package com.ixvotec.keystone;

public class SimpleKeystoneHandler implements IKeystoneHandler {

	@Override
	public void desktopAdded(Desktop desktop) {
	}

	@Override
	public void desktopRemoved(Desktop desktop) {
	}

	@Override
	public void desktopUpdated(Desktop desktop) {
	}

	@Override
	public void pairSuccess() {
	}

	@Override
	public void pairCancelled() {
	}

	@Override
	public void rescanStarted() {
	}

	@Override
	public void rescanComplete() {
	}

	@Override
	public void showFolderDialog() {
	}

	@Override
	public void showFolderNoComputersDialog() {
	}

	@Override
	public void loadMediaFailure(String reason) {
	}

	@Override
	public void loadMediaSuccess() {
	}

	@Override
	public void pingedComputerFound() {
	}

}
