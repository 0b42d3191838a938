/*
 * Records numbered events in the "event_flag_35" SharedPreferences file and uploads them as
 * gzip-compressed JSON, under a remote switch and a send limit. checkEnabled sets the static
 * enabled flag from ConfigStore and from a send counter kept in that same file. saveEvent, send
 * and markSent all do nothing when the flag is off. send starts an EventSendThread, which is
 * expected to build the JSON, call post, then markSent. Because events and the counter share one
 * file, markSent clears everything and writes back only the counter.
 */
package com.fentenix.pay.stats;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ActivityGuard;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;

import java.util.Date;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public final class EventTracker {
    /**
     * Application context taken from the first activity passed to getInstance.
     */
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private String channelId;
    private String appId;
    private static EventTracker instance = null;
    private static String maxSendTimesKey = "max_event_send_times";
    private static String switchKey = "event_info_switch";
    static String sendTimesKey = "event_send_times";
    /**
     * In-memory copy of the stored send counter; checkEnabled reloads it and markSent bumps it and
     * writes it back.
     */
    static int sendTimes = 0;
    /**
     * Static and shared by all callers; checkEnabled must run first for the switch and limit to
     * take effect, since it starts out true.
     */
    static boolean enabled = true;

    // Events are recorded only while the switch is on and the send limit is not reached.
    public static void checkEnabled(Activity activity) {
        enabled = true;
        ConfigStore configStore = new ConfigStore(activity);
        if ("true".equalsIgnoreCase(configStore.getString(switchKey, "true"))) {
            // The limit defaults to 5, and a non-numeric value in either setting makes parseInt
            // throw NumberFormatException out of this method.
            int maxSendTimes = Integer.parseInt(configStore.getString(maxSendTimesKey, "5"));
            sendTimes = Integer.parseInt(activity.getSharedPreferences("event_flag_35", Context.MODE_PRIVATE).getString(sendTimesKey, "0"));
            // For example, with the limit at 5 and the counter at 5, recording stops; at 4 it
            // stays on.
            if (maxSendTimes <= sendTimes) {
                enabled = false;
                return;
            }
            return;
        }
        enabled = false;
    }

    /**
     * Sends the JSON as a gzip body and returns true only for HTTP 200; any exception, including a
     * network failure, is logged and gives false.
     */
    public static boolean post(JSONObject json) {
        boolean success = false;
        try {
            HttpPost httpPost = new HttpPost("http://stats.paysdk.example:8082/useractive");
            String body = json.toString();
            StatsLogger.log("EVENTINFO: " + body);
            byte[] compressed = ActivityGuard.gzip(body);
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(compressed);
            byteArrayEntity.setContentEncoding("UTF-8");
            httpPost.setEntity(byteArrayEntity);
            httpPost.addHeader("Content-Encoding", "gzip");
            httpPost.addHeader("Content-Type", "application/x-gzip");
            DefaultHttpClient client = new DefaultHttpClient();
            int statusCode = client.execute(httpPost).getStatusLine().getStatusCode();
            // The connection manager is shut down after every request, so each call uses a new
            // client.
            client.getConnectionManager().shutdown();
            if (statusCode == HttpStatus.SC_OK) {
                StatsLogger.log("EVENTINFO:  success");
                success = true;
            } else {
                StatsLogger.log("EVENTINFO: fail status: " + statusCode);
            }
        } catch (Exception e) {
            StatsLogger.log(e.toString());
        }
        return success;
    }

    /**
     * Only the first activity supplies the context and preferences; later calls return the same
     * tracker whatever activity they pass.
     */
    public static synchronized EventTracker getInstance(Activity activity) {
        EventTracker tracker;
        synchronized (EventTracker.class) {
            if (instance == null) {
                instance = new EventTracker(activity);
            }
            tracker = instance;
        }
        return tracker;
    }

    // Clears the stored events and persists the incremented send counter.
    static void markSent(EventTracker tracker) {
        if (enabled) {
            // clear wipes the whole preferences file, counter included, which is why the counter
            // is written back right after.
            tracker.editor.clear();
            tracker.editor.commit();
            sendTimes++;
            tracker.editor.putString(sendTimesKey, "" + sendTimes);
            tracker.editor.commit();
        }
    }

    public final String getAppId() {
        return this.appId;
    }

    public final void saveEvent(int eventId) {
        saveEvent(eventId, "");
    }

    public final void logEvent(int eventId) { saveEvent(eventId, ""); }
    public final void logEvent(int eventId, String detail) { saveEvent(eventId, detail); }
    public final void logEventDetail(int eventId, String detail) { saveEvent(eventId, detail); }

    /**
     * The key is the current time in milliseconds and the value is "<id>_<detail>", so event 7
     * with "ok" is stored as "7_ok". Two events in the same millisecond share a key, and the later
     * one overwrites the earlier.
     */
    public final void saveEvent(int eventId, String detail) {
        if (enabled) {
            this.editor.putString("" + new Date().getTime(), "" + eventId + "_" + detail);
            this.editor.commit();
        }
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getChannelId() {
        return this.channelId;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * The upload runs on its own thread, so this returns at once and the caller gets no success
     * result.
     */
    public final void send() {
        if (enabled) {
            new EventSendThread(this).start();
        }
    }

    private EventTracker(Activity activity) {
        this.context = activity.getApplicationContext();
        this.prefs = activity.getSharedPreferences("event_flag_35", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    private EventTracker() {
    }
}
