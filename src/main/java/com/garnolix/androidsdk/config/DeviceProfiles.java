package com.garnolix.androidsdk.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named device profiles from a JSON object whose keys are the profile names. Alongside them it
 * keeps the union of every profile's SSDP and NSD search targets.
 */
public class DeviceProfiles {
    public class DeviceProfile {
        public ArrayList<String> ssdpSearchTargets = new ArrayList<String>();
        public String ssdpSearchFilter;
        public ArrayList<String> nsdSearchTargets = new ArrayList<String>();
        public String nsdSearchFilter;
        public String path;
        public boolean httpDiscoverable;
        public String prefix;
        public String port = "80";
        public boolean retryAfter60Seconds;
        public Map<String, String> headers = new HashMap<String, String>();
        public String body;

        /**
         * Fields are read in order, and the first wrong-typed value stops reading. Fields set
         * before it are kept; the rest keep their defaults, with port "80" and both flags false.
         */
        DeviceProfile(JSONObject node) {
            try {
                if (node.has("ssdpSearchTargets")) {
                    JSONArray profileSsdpSearchTargets = node.getJSONArray("ssdpSearchTargets");
                    for (int i = 0; i < profileSsdpSearchTargets.length(); i++) {
                        ssdpSearchTargets.add(profileSsdpSearchTargets.getString(i));
                    }
                }
                if (node.has("ssdpSearchFilter")) {
                    ssdpSearchFilter = node.getString("ssdpSearchFilter");
                }
                if (node.has("nsdSearchTargets")) {
                    JSONArray profileNsdSearchTargets = node.getJSONArray("nsdSearchTargets");
                    for (int i = 0; i < profileNsdSearchTargets.length(); i++) {
                        nsdSearchTargets.add(profileNsdSearchTargets.getString(i));
                    }
                }
                if (node.has("nsdSearchFilter")) {
                    nsdSearchFilter = node.getString("nsdSearchFilter");
                }
                if (node.has("path")) {
                    path = node.getString("path");
                }
                if (node.has("httpDiscoverable")) {
                    httpDiscoverable = node.getBoolean("httpDiscoverable");
                }
                if (node.has("prefix")) {
                    prefix = node.getString("prefix");
                }
                if (node.has("port")) {
                    port = node.getString("port");
                }
                if (node.has("headers")) {
                    JSONObject headersJson = node.getJSONObject("headers");
                    Iterator<String> keysItr = headersJson.keys();
                    while(keysItr.hasNext()) {
                        String key = keysItr.next();
                        headers.put(key, headersJson.getString(key));
                    }
                }
                if (node.has("body")) {
                    body = node.getString("body");
                }
                if (node.has("retryAfter60Seconds")) {
                    retryAfter60Seconds = node.getBoolean("retryAfter60Seconds");
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * These sets are shared across all profiles and only grow. Replacing a profile does not remove
     * its old targets.
     */
    Set<String> ssdpSearchTargets = new HashSet<String>();
    Set<String> nsdSearchTargets = new HashSet<String>();
    Map<String, DeviceProfile> profiles = new HashMap<String, DeviceProfile>();

    /**
     * Returns every profile whose ssdpSearchFilter is found anywhere in providerData, ignoring
     * case including non-ASCII letters. Null data gives an empty map, and a profile without a
     * filter never matches. Each pattern is compiled on every call; an invalid one throws
     * PatternSyntaxException.
     */
    public Map<String, DeviceProfile> matchSsdpFilter(String providerData) {
        Map<String, DeviceProfile> result = new HashMap<String, DeviceProfile>();
        if (providerData != null) {
            for (String name : profiles.keySet()) {
                DeviceProfile profile = profiles.get(name);
                if (profile.ssdpSearchFilter != null && Pattern.compile(profile.ssdpSearchFilter, Pattern.CASE_INSENSITIVE|Pattern.UNICODE_CASE).matcher(providerData).find()) {
                    result.put(name, profile);
                }
            }
        }
        return result;
    }

    public Set<String> getSsdpSearchTargets() {
        return ssdpSearchTargets;
    }

    /**
     * A key whose value is not an object is skipped. Targets go into the shared sets before the
     * profile is stored. A bad target array therefore leaves the targets read before it in the
     * sets, but stores no profile under that key. A repeated key replaces the earlier profile.
     */
    public void parse(JSONObject config) {
        JSONObject node;

        Iterator<String> keysItr = config.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();

            try {
                node = config.getJSONObject(key);
                if (node.has("ssdpSearchTargets")) {
                    JSONArray profileSsdpSearchTargets = node.getJSONArray("ssdpSearchTargets");
                    for (int i = 0; i < profileSsdpSearchTargets.length(); i++) {
                        ssdpSearchTargets.add(profileSsdpSearchTargets.getString(i));
                    }
                }
                if (node.has("nsdSearchTargets")) {
                    JSONArray profileNsdSearchTargets = node.getJSONArray("nsdSearchTargets");
                    for (int i = 0; i < profileNsdSearchTargets.length(); i++) {
                        nsdSearchTargets.add(profileNsdSearchTargets.getString(i));
                    }
                }
                profiles.put(key, new DeviceProfile(node));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same rules as matchSsdpFilter, applied to nsdSearchFilter.
     */
    public Map<String, DeviceProfile> matchNsdFilter(String providerData) {
        Map<String, DeviceProfile> result = new HashMap<String, DeviceProfile>();
        if (providerData != null) {
            for (String name : profiles.keySet()) {
                DeviceProfile profile = profiles.get(name);
                if (profile.nsdSearchFilter != null && Pattern.compile(profile.nsdSearchFilter, Pattern.CASE_INSENSITIVE|Pattern.UNICODE_CASE).matcher(providerData).find()) {
                    result.put(name, profile);
                }
            }
        }
        return result;
    }

    public Set<String> getNsdSearchTargets() {
        return nsdSearchTargets;
    }

    /**
     * Includes only profiles with "httpDiscoverable" set to true. The flag defaults to false, so
     * profiles without the key are left out.
     */
    public Map<String, DeviceProfile> getEnabledProfiles() {
        Map<String, DeviceProfile> result = new HashMap<String, DeviceProfile>();
        for (String name : profiles.keySet()) {
            DeviceProfile profile = profiles.get(name);
            if (profile.httpDiscoverable) {
                result.put(name, profile);
            }
        }
        return result;
    }
}
