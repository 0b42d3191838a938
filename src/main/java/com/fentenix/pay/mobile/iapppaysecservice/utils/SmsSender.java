/*
 * Sends one text SMS through the default SmsManager; the two intents report sending and delivery.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.PendingIntent;
import android.telephony.SmsManager;

public final class SmsSender {
    public static void sendSms(String text, String destination, PendingIntent sent, PendingIntent delivered) {
        // Passing null as the service centre uses the default one.
        SmsManager.getDefault().sendTextMessage(destination, null, text, sent, delivered);
    }
}
