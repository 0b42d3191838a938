/*
 * Runs on its own thread. It collects every entry of the tracker's prefs except the send counter,
 * each as a time/event pair, and posts them together with the app, channel and device ids.
 * markSent runs only when post reports success, so after a failed post the events stay stored for
 * a later send.
 */
package com.fentenix.pay.stats;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ActivityGuard;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// Posts the stored events (type 5) and, once the server took them, clears them.
final class EventSendThread extends Thread {
    private final EventTracker tracker;

    EventSendThread(EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        try {
            JSONArray events = new JSONArray();
            for (Map.Entry<String, ?> entry : this.tracker.prefs.getAll().entrySet()) {
                if (!EventTracker.sendTimesKey.equals(entry.getKey())) {
                    events.put(new JSONObject().put("time", entry.getKey()).put("event", entry.getValue()));
                }
            }
            // With no stored events, no request is made at all.
            if (events.length() == 0) {
                return;
            }
            JSONObject json = new JSONObject();
            json.put("type", 5);
            json.put("appId", this.tracker.getAppId());
            json.put("channelId", this.tracker.getChannelId());
            json.put("deviceId", ActivityGuard.getDeviceId(this.tracker.context));
            json.put("events", events);
            if (EventTracker.post(json)) {
                EventTracker.markSent(this.tracker);
            }
        } catch (Exception e) {
            StatsLogger.log(e.toString());
        }
    }
}
