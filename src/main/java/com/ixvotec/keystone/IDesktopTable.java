/*
 * Stores paired desktops by keystoneId: list them, look one up, add, update or remove one, and
 * read a desktop's change count.
 */
package com.ixvotec.keystone;

import java.util.List;

/**
 * The paired desktops.
 */
public interface IDesktopTable {
	public List<Desktop> getPairedDesktopList();
	public Desktop getDesktopByKeystoneId(String keystoneId);
	public void addPairedDesktop(Desktop desktop);
	public void updatePairedDesktop(Desktop desktop);
	public void removePairedDesktop(String keystoneId);
	public boolean isPaired(String keystoneId);
	public int getChangeCount(String keystoneId);
}
