package com.ixvotec.keystone;

import java.io.Serializable;

/**
 * What a desktop reports about itself on /status. Counts stay 0 when no scan progress is reported.
 */
public class DesktopStatus implements Serializable {

	public String ip;
	public String keystoneId;
	public String name;
	public String sessionId;

	public int keystoneVersion;
	public int changeCount;
	public int totalMediaFiles;
	public int totalFiles;
	public int totalDirectories;
	public int scanTime;

	public boolean isPlaying;
	public boolean hasChanges;
	public boolean isScanning;
	public boolean isStuck;
	public boolean isPremium;
}
