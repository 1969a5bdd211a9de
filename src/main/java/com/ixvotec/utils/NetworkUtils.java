package com.ixvotec.utils;

import java.io.IOException;

public class NetworkUtils {

    /**
     * Sends one ping and waits at most a second for its reply. Returns ping's exit code: 0 for a
     * reply, 1 for none, 2 for an error.
     */
    public static int pingHost(String ip) throws IOException, InterruptedException {
        return Runtime.getRuntime().exec(new String[] { "ping", "-c", "1", "-w", "1", ip }).waitFor();
    }
}
