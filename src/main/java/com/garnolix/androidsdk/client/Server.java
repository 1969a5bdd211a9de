package com.garnolix.androidsdk.client;

import com.garnolix.androidsdk.helpers.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server address given by hostname, IP or both. Either field may be null.
 */
public class Server {
    public final String hostname;
    public final String ip;
    public final int port;
    public final boolean isSecure;

    public Server(String hostname, String ip, int port, boolean isSecure) {
        this.hostname = hostname;
        this.ip = ip;
        this.port = port;
        this.isSecure = isSecure;
    }

    /**
     * Returns null unless the node has "port", "isSecure" and at least one of "hostname" or "ip".
     * If a present value has the wrong type, the error is logged and an endpoint is still returned
     * from what was read so far. For example, port becomes -1 and isSecure false.
     */
    public static Server parse(JSONObject node) {
        Server result = null;
        if ((node.has("hostname") || node.has("ip")) && node.has("port") && node.has("isSecure")) {
            String hostnameInner = null;
            String ipInner = null;
            int portInner = -1;
            boolean isSecureInner = false;
            try {
                hostnameInner = node.has("hostname") ? node.getString("hostname") : null;
                ipInner = node.has("ip") ? node.getString("ip") : null;
                portInner = node.getInt("port");
                isSecureInner = node.getBoolean("isSecure");
            } catch (JSONException ex) {
                Logger.log("NetScan:Server", "Error parsing JSON " + node);
            }
            result = new Server(hostnameInner, ipInner, portInner, isSecureInner);
        }
        return result;
    }

    /**
     * Nodes that parse rejects are skipped. An element that is not an object ends the loop, and
     * endpoints read before it are kept.
     */
    public static List<Server> parseList(JSONArray nodes) {
        List<Server> result = new ArrayList<Server>();
        try {
            for (int i = 0; i < nodes.length(); i++) {
                Server server = Server.parse(nodes.getJSONObject(i));
                Logger.log("Server", "Parse result", nodes.getJSONObject(i).toString(), "" + server);
                if (server != null) {
                    result.add(server);
                }
            }
        } catch (JSONException ex) {
            Logger.log("NetScan:Server", "Error parsing JSON " + nodes);
        }
        return result;
    }

    @Override
    public String toString() {
        return this.hostname + " " + this.ip + " " + this.port + " " + this.isSecure;
    }
}
