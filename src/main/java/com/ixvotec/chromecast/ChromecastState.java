package com.ixvotec.chromecast;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The route the cast is connected to (null when none), its volume, and the routes found.
 */
public class ChromecastState implements Serializable {
    public SerializableRoute currentRoute;
    public double currentVolume;
    public boolean isMuted;
    public ArrayList<SerializableRoute> routes = new ArrayList<SerializableRoute>();

    public synchronized void addRoute(SerializableRoute route) {
        if (!routes.contains(route)) {
            routes.add(route);
        }
    }

    public synchronized void removeRoute(SerializableRoute route) {
        routes.remove(route);
    }
}
