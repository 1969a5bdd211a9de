/*
 * Carries a resync flag and a changes array, which is null by default.
 */
package com.ixvotec.keystone;

import org.json.JSONArray;

public class MediaChangeSet {

    public boolean resync = false;
    public JSONArray changes = null;
}
