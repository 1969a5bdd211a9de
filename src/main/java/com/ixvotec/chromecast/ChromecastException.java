package com.ixvotec.chromecast;

/**
 * A cast that can't be set up.
 */
public class ChromecastException extends Exception {
}
