package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;

/**
 * Receives the SMS-sent broadcast and stores the send status that SmsStatusHandler polls:
 * 1 sent, 2 failed.
 */
final class CanyouSendReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any result but RESULT_OK, including every SMS error code, is stored as failed (2).
        int status = getResultCode() == Activity.RESULT_OK ? 1 : 2;
        // The status is stored rather than passed on, because SmsStatusHandler polls this key.
        new ConfigStore(context).putInt("CANYOU_SMS_SEND_STATUS", status);
    }
}
