/*
 * Reacts to the send status that is stored in the handler's prefs. On success it ends the SMS step
 * and asks the subclass for the pay result. On a failure, or when the retries run out, it logs an
 * event and shows an error. Any other status schedules another check.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import android.os.Handler;
import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.stats.EventTracker;

final class SmsStatusHandler extends Handler {

    SmsStatusHandler(CanyouPayHandler canyouPayHandler) {
        payHandler = canyouPayHandler;
    }

    // Polls the stored SMS send status every 500 ms until it is sent, fails or the retries run out.
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case  1: {
                // Status 1 means sent and 2 means failed; 0, the default when the key is absent,
                // means not yet reported.
                int status = payHandler.prefs.getInt("CANYOU_SMS_SEND_STATUS", 0);
                Logger.log(
                        "CanyouPayHandler",
                        "getFirstSMSSendStatus()",
                        (new StringBuilder()).append(" first sms send status =")
                                .append(status)
                                .toString());
                if (status == 1) {
                    payHandler.prefs.putInt("CANYOU_SMS_SEND_STATUS", 0);
                    // Dismissing here ends the non-cancelable progress dialog created in the
                    // handler's constructor.
                    if (payHandler.progressDialog != null) {
                        payHandler.progressDialog.dismiss();
                    }
                    payHandler.resetSmsStatus();
                    payHandler.unregisterSendReceiver();
                    Logger.log("CanyouPayHandler",
                            "getFirstSMSSendStatus()",
                            "canyou sms pay finish and start query PayResult");
                    // extraAmount goes as a string, "0" unless a larger denomination was accepted.
                    payHandler.queryPayResult(payHandler.orderNo,
                            (new StringBuilder()).append("")
                                    .append(payHandler.extraAmount)
                                    .toString());

                } else {
                    // Example: with a status stuck at 0 and retryCount starting at 30, the status
                    // is checked 31 times over about 15 seconds before this branch is taken.
                    if (payHandler.retryCount == 0 || status == 2) {
                        EventTracker.getInstance(payHandler.payActivity.activity)
                                .logEvent(1508);
                        StringResources.init(payHandler.payActivity.activity);
                        payHandler.showMessage(StringResources.get(
                                "pay_liandong_send_sms_fail"));
                    } else {
                        // The next check is queued before the count drops, so the check that sees
                        // 0 is the last one.
                        payHandler.handler.sendEmptyMessageDelayed(1, 500L);
                        payHandler.retryCount--;
                    }
                }
            }
            break;
        }
    }

    final CanyouPayHandler payHandler;
}
