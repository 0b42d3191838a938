package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;

import java.util.Date;

// A channel's failure text and data, and the longest wait for a pay result:
// query_max_times x query_pertime_period seconds (the result polling's own budget).
public final class TimeChecker {
    private final String msg;
    private long limitMillis;

    public TimeChecker(Activity activity, String msg, String idata) {
        this.msg = msg;
        ConfigStore config = new ConfigStore(activity);
        // The defaults 3 and 5 give 3 x 5 x 1000 = 15000 ms, the same as the fallback below.
        try {
            this.limitMillis = Long.parseLong(config.getValue("query_max_times", "3"))
                    * Long.parseLong(config.getValue("query_pertime_period", "5")) * 1000;
        } catch (Exception e) {
            // A value that is not a whole number gives this fixed 15 s.
            this.limitMillis = 15000;
        }
    }

    // The channel's failure text, shown when the result query times out.
    public String getMessage() {
        return this.msg == null ? "" : this.msg;
    }

    // 1 when the wait from start to end is over the limit, else 0.
    public int checkTimeout(Date start, Date end) {
        // Strictly greater: a wait of exactly the limit is not a timeout.
        return end.getTime() - start.getTime() > this.limitMillis ? 1 : 0;
    }
}
