package com.garnolix.androidsdk.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scan settings with built-in defaults that parse() overrides from a JSON config. Scalar settings
 * are replaced only when their key is present. List-like settings only ever grow, so repeated
 * parse calls accumulate entries. Getters return the live collections, so a caller that mutates
 * one changes the config for every later reader.
 */
public class ScanConfig {
    /**
     * The nested "quickScanConfig" object from the most recent parse, or null when that call had
     * none. Every parse replaces it.
     */
    private JSONObject quickScanConfigJson;
    private String hostname;
    private boolean speedTestEnabled = true;
    private boolean pingBlasterEnabled = true;
    private boolean identifyEnabled = true;
    private boolean dnsEnabled = true;
    private boolean dnsQueryEnabled = true;
    private boolean connectivityCheckEnabled = true;
    private boolean tracerouteEnabled = true;
    private boolean wifiInformationEnabled = true;
    private boolean ssdpEnabled = true;
    private boolean nsdEnabled = true;
    private boolean httpDeviceDiscoveryEnabled = true;
    private boolean arpDiscoveryEnabled = true;
    private boolean routerHttpEnabled = true;
    private boolean statusObjectFetchEnabled = true;
    private boolean localDevicePingBlasterEnabled = true;
    private boolean tcpPortCheckEnabled = true;
    private boolean udpPortCheckEnabled = true;
    private boolean udpSessionTimeoutCheckEnabled = false;
    private boolean mtrTaskEnabled = false;
    private boolean networkMapTracerouteEnabled = true;
    private String dnsServer = "8.8.8.8";
    private String dnsUrlToResolve = "1234.dnscheck.example";
    private String dnsExpectedResult = "1.2.3.4";
    /**
     * An ArrayList, unlike the sets below, so parsing the same checks twice keeps both copies.
     */
    private ArrayList<Map<String, String>> connectivityChecks = new ArrayList<>();
    private Set<String> ssdpSearchTargets = new HashSet<>();
    /**
     * Has no defaults; it stays empty unless a config supplies
     * "localDevicePingBlasterTaskSearchStringList".
     */
    private Set<String> localPingSearchStrings = new HashSet<>();
    private Set<String> nsdServiceTypes = new HashSet<>();
    private Set<String> nsdServiceNameFilters = new HashSet<>();
    private Set<String> arpPrefixFilters = new HashSet<>();
    private int arpTimeoutMillis = 100;
    private int nsdTimeoutMillis = 30000;
    private boolean nsdRunTwice = true;
    /**
     * Durations are in milliseconds unless the name ends in Seconds. For example, 90000 here is 90
     * s.
     */
    private int ssdpScanTimeMillis = 90000;
    private int ssdpFetchTimeMillis = 15000;
    private String pingBlasterHostname = "google.com";
    private int pingBlasterMaxMillis = 180000;
    private int pingBlasterMinPings = 200;
    private int pingBlasterMaxPings = 500;
    /**
     * This is in seconds, unlike the Millis fields around it, so 3 means 3000 ms.
     */
    private int pingBlasterTimeoutSeconds = 3;
    private int pingBlasterDelayMillis = 50;
    private int pingBlasterProgressGroup = 15;
    private int localPingBlasterMaxMillis = 60000;
    private int localPingBlasterMinPings = 50;
    private int localPingBlasterMaxPings = 150;
    private int localPingBlasterTimeoutSeconds = 3;
    private int localPingBlasterDelayMillis = 50;
    private boolean localPingBlasterPingGateway = true;
    private int wifiInformationTimeoutMillis = 60000;
    private int wifiInformationScanDelayMillis = 30000;
    private int tracerouteMaxHops = 30;
    private int tracerouteTimeoutMillis = 10000;
    private int tracerouteRetryDelayMillis = 2000;
    private int tracerouteCount = 5;
    private String httpDiscoveryPrefix = "http://";
    private String httpDiscoveryPath = "/";
    /**
     * Null means no regex is set. parse keeps it null unless "httpDeviceDiscoveryRegex" is
     * present.
     */
    private String httpDiscoveryRegex = null;
    /**
     * Declared as a double and read with optDouble, so a fractional value such as 1500.5 is kept
     * rather than truncated.
     */
    private double httpDiscoveryTimeoutMillis = 1000;
    /**
     * Both port sets start empty and are filled only from "tcpPortsToCheck" and "udpPortsToCheck".
     */
    private Set<Integer> tcpPorts = new HashSet<>();
    private Set<Integer> udpPorts = new HashSet<>();
    private int tcpPortCheckMaxTimeMillis = 240000;
    private int udpPortCheckMaxTimeMillis = 240000;
    private int speedTestMaxTimeMillis = 45000;
    /**
     * Filled from both "statusObjectTargets" and "clientStatusObjectTargets"; see parse.
     */
    private DeviceProfiles deviceProfiles = new DeviceProfiles();
    private boolean statusObjectFetchRetryEnabled = true;

    /**
     * One network-map traceroute target read from "networkMapTraceroutes". It does not override
     * equals or hashCode, so the HashSet compares entries by identity. Two entries with the same
     * ip, name and ttl are both kept, including across repeated parses.
     */
    public class TraceTarget {
        public String ip;
        public String name;
        public int ttl;
        TraceTarget(String ip, String name, int ttl) {
            this.ip = ip;
            this.name = name;
            this.ttl = ttl;
        }
    }

    private Set<TraceTarget> traceTargets = new HashSet<>();

    /**
     * A configured "ssdpQueryTaskSearchTargetList" is added to these defaults and never replaces
     * them, so "ssdp:all" stays in the set after any parse.
     */
    public ScanConfig() {
        // Default SSDP search targets for gateways and access points
        ssdpSearchTargets.add("urn:schemas-upnp-org:device:InternetGatewayDevice:1");
        ssdpSearchTargets.add("urn:schemas-upnp-org:device:InternetGatewayDevice:2");
        ssdpSearchTargets.add("urn:dslforum-org:device:InternetGatewayDevice:1");
        ssdpSearchTargets.add("urn:schemas-wifialliance-org:device:WFADevice:1");
        ssdpSearchTargets.add("urn:schemas-upnp-org:device:WLANAccessPointDevice:1");
        ssdpSearchTargets.add("ssdp:all");
    }

    public ArrayList<Map<String, String>> getConnectivityChecks() {
        return connectivityChecks;
    }

    public Set<String> getNsdServiceTypes() {
        return nsdServiceTypes;
    }

    public Set<String> getNsdServiceNameFilters() {
        return nsdServiceNameFilters;
    }

    public int getNsdTimeoutMillis() {
        return nsdTimeoutMillis;
    }

    public boolean isNsdRunTwice() {
        return nsdRunTwice;
    }

    public String getPingBlasterHostname() {
        return pingBlasterHostname;
    }

    public int getPingBlasterMaxMillis() {
        return pingBlasterMaxMillis;
    }

    public int getPingBlasterMinPings() {
        return pingBlasterMinPings;
    }

    public int getPingBlasterMaxPings() {
        return pingBlasterMaxPings;
    }

    public int getPingBlasterTimeoutSeconds() {
        return pingBlasterTimeoutSeconds;
    }

    public int getPingBlasterDelayMillis() {
        return pingBlasterDelayMillis;
    }

    public int getPingBlasterProgressGroup() {
        return pingBlasterProgressGroup;
    }

    public int getLocalPingBlasterMaxMillis() {
        return localPingBlasterMaxMillis;
    }

    public int getLocalPingBlasterMinPings() {
        return localPingBlasterMinPings;
    }

    public int getLocalPingBlasterMaxPings() {
        return localPingBlasterMaxPings;
    }

    public int getLocalPingBlasterTimeoutSeconds() {
        return localPingBlasterTimeoutSeconds;
    }

    public int getLocalPingBlasterDelayMillis() {
        return localPingBlasterDelayMillis;
    }

    public boolean isLocalPingBlasterPingGateway() {
        return localPingBlasterPingGateway;
    }

    public int getWifiInformationTimeoutMillis() {
        return wifiInformationTimeoutMillis;
    }

    public int getWifiInformationScanDelayMillis() {
        return wifiInformationScanDelayMillis;
    }

    public int getTracerouteMaxHops() {
        return tracerouteMaxHops;
    }

    public int getTracerouteTimeoutMillis() {
        return tracerouteTimeoutMillis;
    }

    public int getTracerouteRetryDelayMillis() {
        return tracerouteRetryDelayMillis;
    }

    public int getTracerouteCount() {
        return tracerouteCount;
    }

    public String getHttpDiscoveryPrefix() {
        return httpDiscoveryPrefix;
    }

    public String getHttpDiscoveryPath() {
        return httpDiscoveryPath;
    }

    /**
     * Re-parses the "quickScanConfig" object kept by the last parse. That call in turn stores the
     * nested object's own "quickScanConfig" entry, or null if it has none. A second call therefore
     * applies something only if such an entry exists. List settings from the first call are added
     * on top of the lists already present.
     */
    public void applyStoredConfig() {
        if (this.quickScanConfigJson != null) {
            parse(this.quickScanConfigJson);
        }
    }

    /**
     * Applies a JSON config on top of the current values; a null config changes nothing. Each list
     * key is read in its own try block. A bad element stops that list at that point but keeps the
     * elements already added, and parsing goes on with the next key.
     */
    public void parse(JSONObject config) {
        if (config == null) {
            return;
        }
        quickScanConfigJson = config.optJSONObject("quickScanConfig");
        if(config.has("localDevicePingBlasterTaskSearchStringList")) {
            try {
                JSONArray localPingSearchStringList = config.getJSONArray("localDevicePingBlasterTaskSearchStringList");
                for (int i=0; i<localPingSearchStringList.length(); i++) {
                    localPingSearchStrings.add(localPingSearchStringList.getString(i));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if(config.has("ssdpQueryTaskSearchTargetList")) {
            try {
                JSONArray ssdpSearchTargetList = config.getJSONArray("ssdpQueryTaskSearchTargetList");
                for (int i = 0; i < ssdpSearchTargetList.length(); i++) {
                    ssdpSearchTargets.add(ssdpSearchTargetList.getString(i));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if(config.has("connectivityChecks")) {
            try {
                JSONArray connectivityChecks = config.getJSONArray("connectivityChecks");
                // Each entry needs both "location" and "url" as strings. A missing one throws,
                // which drops that entry and every entry after it. Earlier entries stay in the
                // list.
                for (int i=0; i<connectivityChecks.length(); i++) {
                    Map<String, String> item = new HashMap<>();
                    JSONObject itemJson = connectivityChecks.getJSONObject(i);
                    item.put("location", itemJson.getString("location"));
                    item.put("url", itemJson.getString("url"));
                    this.connectivityChecks.add(item);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // The single "nsdTaskServiceType" and "nsdTaskServiceTypeList" below both feed one set, so
        // a type given in both places appears once.
        String nsdTaskServiceType = config.optString("nsdTaskServiceType", null);
        if (nsdTaskServiceType != null) {
            nsdServiceTypes.add(nsdTaskServiceType);
        }
        if(config.has("nsdTaskServiceTypeList")) {
            try {
                JSONArray nsdTaskServiceTypeList = config.getJSONArray("nsdTaskServiceTypeList");
                for (int i=0; i<nsdTaskServiceTypeList.length(); i++) {
                    nsdServiceTypes.add(nsdTaskServiceTypeList.getString(i));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if(config.has("nsdAcceptedServiceNameFilterList")) {
            try {
                JSONArray nsdServiceNameFilterList = config.getJSONArray("nsdAcceptedServiceNameFilterList");
                for (int i=0; i<nsdServiceNameFilterList.length(); i++) {
                    nsdServiceNameFilters.add(nsdServiceNameFilterList.getString(i));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if(config.has("arpPrefixFilterList")) {
            try {
                JSONArray arpPrefixFilterList = config.getJSONArray("arpPrefixFilterList");
                for (int i=0; i<arpPrefixFilterList.length(); i++) {
                    arpPrefixFilters.add(arpPrefixFilterList.getString(i));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // A key that is absent, or a value optInt cannot convert, leaves the current value.
        // Defaults therefore survive a partial config.
        arpTimeoutMillis = config.optInt("arpPingTimeoutMillis", arpTimeoutMillis);

        dnsServer = config.optString("dnsServer", dnsServer);
        dnsUrlToResolve = config.optString("dnsURLToResolve", dnsUrlToResolve);
        dnsExpectedResult = config.optString("dnsExpectedResult", dnsExpectedResult);

        ssdpScanTimeMillis = config.optInt("ssdpQueryTaskMaxScanTimeMillis", ssdpScanTimeMillis);
        ssdpFetchTimeMillis = config.optInt("ssdpQueryTaskMaxFetchTimeMillis", ssdpFetchTimeMillis);

        httpDiscoveryPrefix = config.optString("httpDeviceDiscoveryPrefix", httpDiscoveryPrefix);
        httpDiscoveryPath = config.optString("httpDeviceDiscoveryPath", httpDiscoveryPath);
        // Passing null as the fallback keeps the regex null when the key is absent.
        httpDiscoveryRegex = config.optString("httpDeviceDiscoveryRegex", httpDiscoveryRegex);
        httpDiscoveryTimeoutMillis = config.optDouble("httpDeviceDiscoveryTimeoutMillis", httpDiscoveryTimeoutMillis);

        if(config.has("tcpPortsToCheck")) {
            try {
                JSONArray tcpToCheck = config.getJSONArray("tcpPortsToCheck");
                for (int i = 0; i < tcpToCheck.length(); i++) {
                    // The first value that cannot be read as an int ends this list. Ports read
                    // before it are kept.
                    tcpPorts.add(tcpToCheck.getInt(i));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        if(config.has("udpPortsToCheck")) {
            try {
                JSONArray udpToCheck = config.getJSONArray("udpPortsToCheck");
                for (int i = 0; i < udpToCheck.length(); i++) {
                    udpPorts.add(udpToCheck.getInt(i));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        if(config.has("statusObjectTargets")) {
            try {
                deviceProfiles.parse(config.getJSONObject("statusObjectTargets"));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // This is parsed after "statusObjectTargets" into the same DeviceProfiles. A profile name
        // present in both ends up with this entry's definition. Search targets from both are
        // merged.
        if(config.has("clientStatusObjectTargets")) {
            try {
                deviceProfiles.parse(config.getJSONObject("clientStatusObjectTargets"));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // Each entry needs "ip", "name" and "ttl". The first entry lacking one ends the list, and
        // earlier entries are kept.
        if(config.has("networkMapTraceroutes")) {
            try {
                JSONArray traces = config.getJSONArray("networkMapTraceroutes");
                for (int i = 0; i < traces.length(); i++) {
                    JSONObject traceJson = traces.getJSONObject(i);
                    TraceTarget trace = new TraceTarget(traceJson.getString("ip"), traceJson.getString("name"), traceJson.getInt("ttl"));
                    traceTargets.add(trace);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        statusObjectFetchRetryEnabled = config.optBoolean("statusObjectFetchTaskRetryEnabled", statusObjectFetchRetryEnabled);
        speedTestMaxTimeMillis = config.optInt("speedTestMaxTimeMillis", speedTestMaxTimeMillis);

        // The generic flags are read first and the "android"-prefixed keys after them. When both
        // are present, the android key wins. When only the generic key exists, it still applies.
        speedTestEnabled = config.optBoolean("speedTestEnabled", speedTestEnabled);
        pingBlasterEnabled = config.optBoolean("pingBlasterEnabled", pingBlasterEnabled);
        identifyEnabled = config.optBoolean("identifyEnabled", identifyEnabled);
        dnsEnabled = config.optBoolean("dnsEnabled", dnsEnabled);
        dnsQueryEnabled = config.optBoolean("dnsQueryEnabled", dnsQueryEnabled);
        connectivityCheckEnabled = config.optBoolean("connectivityCheckEnabled", connectivityCheckEnabled);
        tracerouteEnabled = config.optBoolean("tracerouteEnabled", tracerouteEnabled);
        wifiInformationEnabled = config.optBoolean("wifiInformationEnabled", wifiInformationEnabled);
        ssdpEnabled = config.optBoolean("ssdpEnabled", ssdpEnabled);
        nsdEnabled = config.optBoolean("nsdEnabled", nsdEnabled);
        httpDeviceDiscoveryEnabled = config.optBoolean("httpDeviceDiscoveryEnabled", httpDeviceDiscoveryEnabled);
        arpDiscoveryEnabled = config.optBoolean("arpDiscoveryEnabled", arpDiscoveryEnabled);
        statusObjectFetchEnabled = config.optBoolean("statusObjectFetchEnabled", statusObjectFetchEnabled);
        routerHttpEnabled = config.optBoolean("routerHTTPEnabled", routerHttpEnabled);
        localDevicePingBlasterEnabled = config.optBoolean("localDevicePingBlasterEnabled", localDevicePingBlasterEnabled);
        tcpPortCheckEnabled = config.optBoolean("tcpPortCheckEnabled", tcpPortCheckEnabled);
        udpPortCheckEnabled = config.optBoolean("udpPortCheckEnabled", udpPortCheckEnabled);
        udpSessionTimeoutCheckEnabled = config.optBoolean("udpSessionTimeoutCheckEnabled", udpSessionTimeoutCheckEnabled);
        mtrTaskEnabled = config.optBoolean("mtrTaskEnabled", mtrTaskEnabled);
        networkMapTracerouteEnabled = config.optBoolean("networkMapTracerouteEnabled", networkMapTracerouteEnabled);

        // This block must stay after the generic flags above. If it ran earlier, the generic keys
        // would override the platform-specific ones.
        speedTestEnabled = config.optBoolean("androidSpeedTestEnabled", speedTestEnabled);
        pingBlasterEnabled = config.optBoolean("androidPingBlasterEnabled", pingBlasterEnabled);
        identifyEnabled = config.optBoolean("androidIdentifyEnabled", identifyEnabled);
        dnsEnabled = config.optBoolean("androidDNSEnabled", dnsEnabled);
        dnsQueryEnabled = config.optBoolean("androidDNSQueryEnabled", dnsQueryEnabled);
        connectivityCheckEnabled = config.optBoolean("androidConnectivityCheckEnabled", connectivityCheckEnabled);
        tracerouteEnabled = config.optBoolean("androidTracerouteEnabled", tracerouteEnabled);
        wifiInformationEnabled = config.optBoolean("androidWifiInformationEnabled", wifiInformationEnabled);
        ssdpEnabled = config.optBoolean("androidSSDPEnabled", ssdpEnabled);
        nsdEnabled = config.optBoolean("androidNsdEnabled", nsdEnabled);
        httpDeviceDiscoveryEnabled = config.optBoolean("androidHTTPDeviceDiscoveryEnabled", httpDeviceDiscoveryEnabled);
        arpDiscoveryEnabled = config.optBoolean("androidARPDiscoveryEnabled", arpDiscoveryEnabled);
        statusObjectFetchEnabled = config.optBoolean("androidStatusObjectFetchEnabled", statusObjectFetchEnabled);
        routerHttpEnabled = config.optBoolean("androidRouterHTTPEnabled", routerHttpEnabled);
        localDevicePingBlasterEnabled = config.optBoolean("androidLocalDevicePingBlasterEnabled", localDevicePingBlasterEnabled);
        tcpPortCheckEnabled = config.optBoolean("androidTCPPortCheckEnabled", tcpPortCheckEnabled);
        udpPortCheckEnabled = config.optBoolean("androidUDPPortCheckEnabled", udpPortCheckEnabled);
        udpSessionTimeoutCheckEnabled = config.optBoolean("androidUDPSessionTimeoutCheckEnabled", udpSessionTimeoutCheckEnabled);
        mtrTaskEnabled = config.optBoolean("androidMTRTaskEnabled", mtrTaskEnabled);
        networkMapTracerouteEnabled = config.optBoolean("androidNetworkMapTracerouteEnabled", networkMapTracerouteEnabled);

        // Stays null unless the config supplies "hostname"; nothing else assigns it.
        hostname = config.optString("hostname", hostname);
        nsdTimeoutMillis = config.optInt("nsdTaskTimeoutMillis", nsdTimeoutMillis);
        nsdRunTwice = config.optBoolean("nsdTaskRunTwice", nsdRunTwice);
        pingBlasterHostname = config.optString("pingBlasterTaskHostname", pingBlasterHostname);

        pingBlasterMaxMillis = config.optInt("pingBlasterTaskMaxMillis", pingBlasterMaxMillis);
        pingBlasterMinPings = config.optInt("pingBlasterTaskMinPings", pingBlasterMinPings);
        pingBlasterMaxPings = config.optInt("pingBlasterTaskMaxPings", pingBlasterMaxPings);
        // Seconds, not milliseconds, like localPingBlasterTimeoutSeconds below.
        pingBlasterTimeoutSeconds = config.optInt("pingBlasterTaskTimeoutSeconds", pingBlasterTimeoutSeconds);
        pingBlasterDelayMillis = config.optInt("pingBlasterTaskDelayMillis", pingBlasterDelayMillis);
        pingBlasterProgressGroup = config.optInt("pingBlasterProgressGroup", pingBlasterProgressGroup);

        localPingBlasterMaxMillis = config.optInt("localDevicePingBlasterTaskMaxMillis", localPingBlasterMaxMillis);
        localPingBlasterMinPings = config.optInt("localDevicePingBlasterTaskMinPings", localPingBlasterMinPings);
        localPingBlasterMaxPings = config.optInt("localDevicePingBlasterTaskMaxPings", localPingBlasterMaxPings);
        localPingBlasterTimeoutSeconds = config.optInt("localDevicePingBlasterTaskTimeoutSeconds", localPingBlasterTimeoutSeconds);
        localPingBlasterDelayMillis = config.optInt("localDevicePingBlasterTaskDelayMillis", localPingBlasterDelayMillis);
        localPingBlasterPingGateway = config.optBoolean("localDevicePingBlasterPingGateway", localPingBlasterPingGateway);

        wifiInformationTimeoutMillis = config.optInt("wifiInformationTaskTimeoutMillis", wifiInformationTimeoutMillis);
        wifiInformationScanDelayMillis = config.optInt("wifiInformationTaskScanDelayMillis", wifiInformationScanDelayMillis);

        tracerouteMaxHops = config.optInt("tracerouteTaskMaxHops", tracerouteMaxHops);
        // Only the "tracerouteTaskTimeoutMillisV2" key is read. A config that uses any other
        // spelling leaves the 10000 ms default.
        tracerouteTimeoutMillis = config.optInt("tracerouteTaskTimeoutMillisV2", tracerouteTimeoutMillis);
        tracerouteRetryDelayMillis = config.optInt("tracerouteRetryDelayMillis", tracerouteRetryDelayMillis);
        tracerouteCount = config.optInt("tracerouteCount", tracerouteCount);

        tcpPortCheckMaxTimeMillis = config.optInt("tcpPortCheckTaskMaxTimeMillis", tcpPortCheckMaxTimeMillis);
        udpPortCheckMaxTimeMillis = config.optInt("udpPortCheckTaskMaxTimeMillis", udpPortCheckMaxTimeMillis);
    }

    public String getHttpDiscoveryRegex() {
        return httpDiscoveryRegex;
    }

    public double getHttpDiscoveryTimeoutMillis() {
        return httpDiscoveryTimeoutMillis;
    }

    public Set<String> getArpPrefixFilters() {
        return arpPrefixFilters;
    }

    public int getArpTimeoutMillis() {
        return arpTimeoutMillis;
    }

    public String getDnsServer() {
        return dnsServer;
    }

    public String getDnsUrlToResolve() {
        return dnsUrlToResolve;
    }

    public String getDnsExpectedResult() {
        return dnsExpectedResult;
    }

    public Set<Integer> getTcpPorts() {
        return tcpPorts;
    }

    public Set<Integer> getUdpPorts() {
        return udpPorts;
    }

    public DeviceProfiles getDeviceProfiles() {
        return deviceProfiles;
    }

    public boolean isStatusObjectFetchRetryEnabled() {
        return statusObjectFetchRetryEnabled;
    }

    public int getTcpPortCheckMaxTimeMillis() {
        return tcpPortCheckMaxTimeMillis;
    }

    public int getUdpPortCheckMaxTimeMillis() {
        return udpPortCheckMaxTimeMillis;
    }

    public int getSpeedTestMaxTimeMillis() {
        return speedTestMaxTimeMillis;
    }

    public Set<TraceTarget> getTraceTargets() {
        return traceTargets;
    }

    public boolean isSpeedTestEnabled() {
        return speedTestEnabled;
    }

    public boolean isPingBlasterEnabled() {
        return pingBlasterEnabled;
    }

    public boolean isIdentifyEnabled() {
        return identifyEnabled;
    }

    public boolean isDnsEnabled() {
        return dnsEnabled;
    }

    public boolean isDnsQueryEnabled() {
        return dnsQueryEnabled;
    }

    public boolean isConnectivityCheckEnabled() {
        return connectivityCheckEnabled;
    }

    public boolean isTracerouteEnabled() {
        return tracerouteEnabled;
    }

    public boolean isWifiInformationEnabled() {
        return wifiInformationEnabled;
    }

    public boolean isSsdpEnabled() {
        return ssdpEnabled;
    }

    public boolean isNsdEnabled() {
        return nsdEnabled;
    }

    public boolean isRouterHttpEnabled() {
        return routerHttpEnabled;
    }

    public boolean isLocalPingBlasterEnabled() {
        return localDevicePingBlasterEnabled;
    }

    public boolean isHttpDeviceDiscoveryEnabled() {
        return httpDeviceDiscoveryEnabled;
    }

    public boolean isArpDiscoveryEnabled() {
        return arpDiscoveryEnabled;
    }

    public boolean isStatusObjectFetchEnabled() {
        return statusObjectFetchEnabled;
    }

    public boolean isTcpPortCheckEnabled() {
        return tcpPortCheckEnabled;
    }

    public boolean isUdpPortCheckEnabled() {
        return udpPortCheckEnabled;
    }

    public boolean isUdpSessionTimeoutCheckEnabled() {
        return udpSessionTimeoutCheckEnabled;
    }

    public boolean isMtrTaskEnabled() {
        return mtrTaskEnabled;
    }

    public boolean isNetworkMapTracerouteEnabled() {
        return networkMapTracerouteEnabled;
    }

    public String getHostname() {
        return this.hostname;
    }

    /**
     * Always holds the six constructor defaults plus any configured targets.
     */
    public Set<String> getSsdpSearchTargets() {
        return ssdpSearchTargets;
    }

    public Set<String> getLocalPingSearchStrings() {
        return localPingSearchStrings;
    }

    public int getSsdpScanTimeMillis() {
        return ssdpScanTimeMillis;
    }

    public int getSsdpFetchTimeMillis() {
        return ssdpFetchTimeMillis;
    }
}
