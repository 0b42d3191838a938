package com.fentenix.pay.mobile.iapppaysecservice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndFormatTest {

    // Server config is written with putValue and read by PayConfigHelper (getString) and the
    // result polling (getValue); named stores are separate files.
    @Test
    public void configStoreRoundTripAcrossReadNamesAndStores() {
        Context context = RuntimeEnvironment.getApplication();
        ConfigStore config = new ConfigStore(context);
        config.putValue("query_max_times", "7");
        config.putValue("CfgVersion", "2.0");
        ConfigStore again = new ConfigStore(context);
        assertEquals("7", again.getString("query_max_times", "3"));
        assertEquals("7", again.getValue("query_max_times", "3"));
        assertEquals("2.0", again.getValue("CfgVersion", "1.0"));
        assertEquals("x", again.getString("missing", "x"));

        ConfigStore feeFile = new ConfigStore(context, "pay_feefile");
        feeFile.putValue("local_cache_flag", "local_cache_flag");
        assertEquals("", config.getValue("local_cache_flag", ""));
        assertEquals("local_cache_flag", new ConfigStore(context, "pay_feefile").getString("local_cache_flag", ""));
        feeFile.clear();
        assertEquals("", feeFile.getValue("local_cache_flag", ""));
        assertEquals("7", config.getValue("query_max_times", "3"));

        config.putInt("CANYOU_SMS_SEND_STATUS", 1);
        assertEquals(1, new ConfigStore(context).getInt("CANYOU_SMS_SEND_STATUS", 0));
    }

    // Amounts are fen, printed as yuan with two decimals, as the channel dialogs show them.
    @Test
    public void amountsAndTimesAsCallersPrintThem() throws Exception {
        assertEquals("10.00元", AmountFormatter.format(1000, "元"));
        assertEquals("0.05", AmountFormatter.format(5, ""));
        assertEquals("-1.50", AmountFormatter.format(-150, ""));
        assertEquals(String.format("%2.2f", 1234 / 100.0), AmountFormatter.format(1234, ""));
        assertEquals("<Font color=\"#ff6600\">a</Font>", AmountFormatter.highlight("a"));
        // TransInfoReporter parses currentTime() back with this pattern.
        Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(AmountFormatter.currentTime());
        assertTrue(Math.abs(System.currentTimeMillis() - parsed.getTime()) < 5000);
    }

    // The pay-result wait is limited to query_max_times x query_pertime_period seconds.
    @Test
    public void timeCheckerTimesOutAfterThePollingBudget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Date start = new Date(1000000L);
        TimeChecker checker = new TimeChecker(activity, "fail", "10086");
        assertEquals(0, checker.checkTimeout(start, new Date(start.getTime() + 15000)));
        assertEquals(1, checker.checkTimeout(start, new Date(start.getTime() + 15001)));

        ConfigStore config = new ConfigStore(activity);
        config.putValue("query_max_times", "2");
        config.putValue("query_pertime_period", "1");
        TimeChecker shorter = new TimeChecker(activity, "", "");
        assertEquals(0, shorter.checkTimeout(start, new Date(start.getTime() + 2000)));
        assertEquals(1, shorter.checkTimeout(start, new Date(start.getTime() + 2500)));
    }
}
