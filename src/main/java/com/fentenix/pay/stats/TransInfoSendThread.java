/*
 * Copies the eight TransInfo fields into one JSON object on its own thread and passes it to
 * TransInfoReporter.sendTransInfo; any exception is logged, not rethrown.
 */
package com.fentenix.pay.stats;

import org.json.JSONObject;

final class TransInfoSendThread extends Thread {
    private final TransInfo transInfo;

    TransInfoSendThread(TransInfo transInfo) {
        this.transInfo = transInfo;
    }

    @Override
    public void run() {
        try {
            // JSONObject.put with a null value removes the key, so null string fields are simply
            // absent from the post.
            JSONObject json = new JSONObject();
            json.put("type", this.transInfo.type);
            json.put("transTime", this.transInfo.transTime);
            json.put("deviceId", this.transInfo.deviceId);
            json.put("subscriberId", this.transInfo.subscriberId);
            json.put("sdkVersion", this.transInfo.sdkVersion);
            json.put("packageType", this.transInfo.packageType);
            json.put("networkType", this.transInfo.networkType);
            json.put("elapsedSeconds", this.transInfo.elapsedSeconds);
            TransInfoReporter.sendTransInfo(json);
        } catch (Exception e) {
            StatsLogger.log(e.toString());
        }
    }
}
