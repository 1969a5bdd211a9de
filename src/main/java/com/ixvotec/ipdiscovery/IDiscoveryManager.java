package com.ixvotec.ipdiscovery;

/**
 * Finds the desktops on the local network. It probes on its own at intervals, unless throttled,
 * and once more on each runOnce.
 */
public interface IDiscoveryManager {

    public void runOnce();

    public void setIsThrottled(boolean isThrottled);

    public void addHandler(DiscoveryHandler handler);

    /**
     * Told of every desktop that answers a probe, on the thread that probed.
     */
    public interface DiscoveryHandler {
        public void onDesktopFound(String ip, String port);
    }
}
