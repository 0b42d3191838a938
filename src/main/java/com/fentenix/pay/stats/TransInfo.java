package com.fentenix.pay.stats;

// One transaction record for the stats server (type 3), filled by TransInfoReporter.report.
public class TransInfo {
    public String transTime;
    public int type;
    public String deviceId;
    public String subscriberId;
    public String sdkVersion;
    public String packageType;
    public String networkType;
    /**
     * Held as a string, like transTime, and sent as one.
     */
    public String elapsedSeconds;
}
