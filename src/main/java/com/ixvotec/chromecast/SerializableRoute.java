package com.ixvotec.chromecast;

import android.support.v7.media.MediaRouter;

import java.io.Serializable;

/**
 * A copy of a route that can travel in a Bundle. Two copies of one route are equal.
 */
public class SerializableRoute implements Serializable {
    private final String mId;
    private final String mName;
    private final String mDescription;

    public SerializableRoute(MediaRouter.RouteInfo routeInfo) {
        mId = routeInfo.getId();
        mName = routeInfo.getName();
        mDescription = routeInfo.getDescription();
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SerializableRoute && mId.equals(((SerializableRoute) other).mId);
    }

    @Override
    public int hashCode() {
        return mId.hashCode();
    }
}
