package com.garnolix.androidsdk.helpers;

/**
 * Callers still build their message strings, although nothing is output.
 */
public class Logger {

    // Logging is disabled; calls are no-ops.
    public static void log(String... args) {
    }

}
