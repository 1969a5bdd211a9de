package com.ixvotec.constants;

/**
 * Values that stay the same for the life of the installation.
 */
public interface IConstants {
    /**
     * This phone's id, sent to the desktops and the cloud relay.
     */
    public String getKeystoneId();
}
