/*
 * Sends the first payment SMS when its dialog button is clicked. It logs event 1501, shows the
 * handler's progress dialog and builds broadcast PendingIntents for the sent and delivered
 * actions. It then sends the selected item's code to the handler's SMS port. On success it logs
 * the number and passes control to onFirstSmsSent. On any exception it dismisses the dialog and
 * shows the send-failure string.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsSender;
import com.fentenix.pay.stats.EventTracker;

final class CanyouSendSmsListener extends DialogClickListener {
    final CanyouPayHandler payHandler;

    CanyouSendSmsListener(CanyouPayHandler payHandler) {
        super();
        this.payHandler = payHandler;
    }

    @Override
    public final void onDlgClick(View v) {
        try {
            EventTracker.getInstance(this.payHandler.payActivity.activity).logEvent(1501);
            this.payHandler.progressDialog.show();
            // One action string names the broadcast for when the message is sent and the other
            // names the broadcast for when it is delivered; each becomes a separate PendingIntent
            // below.
            Intent sendIntent = new Intent("CANYOU_SMS_SEND_ACTIOIN");
            Intent backIntent = new Intent("CANYOU_SMS_DELIVERED_ACTION");
            // Request code 0 means a repeat send reuses the existing PendingIntent for this action
            // rather than creating a new one; newer platforms require FLAG_IMMUTABLE.
            PendingIntent sendPI = PendingIntent.getBroadcast(this.payHandler.payActivity.activity.getApplicationContext(), 0, sendIntent, PendingIntent.FLAG_IMMUTABLE);
            PendingIntent backPI = PendingIntent.getBroadcast(this.payHandler.payActivity.activity.getApplicationContext(), 0, backIntent, PendingIntent.FLAG_IMMUTABLE);
            // Any exception here skips onFirstSmsSent, closes the progress dialog shown above and
            // shows the send-failure message instead.
            SmsSender.sendSms(this.payHandler.selectedItem.code, this.payHandler.smsPort, sendPI, backPI);
            Logger.log("CanyouPayHandler", "firstSend()",
                    "Send first sms num =" + this.payHandler.selectedItem.code);
            this.payHandler.onFirstSmsSent();
        } catch (Exception e) {
            this.payHandler.progressDialog.dismiss();
            this.payHandler.showMessage(StringResources.getInstance(this.payHandler.payActivity.activity).getString("pay_liandong_send_sms_fail"));
        }
    }
}
