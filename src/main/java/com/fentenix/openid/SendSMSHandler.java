/*
 * Sends one SMS and reports whether the platform confirmed sending. handler() registers a one-shot
 * receiver for a private action, attaches a PendingIntent for that action to the send, and calls
 * onSendResult from the receiver, or at once if sending throws; subclasses override onSendResult.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.SmsSender;

// 发送一条短信, 发送结果交给 onSendResult
public class SendSMSHandler {
	static final String SMS_SENT_ACTION = "OPENID_SMS_SENT_ACTION";
	final Activity activity;
	final String destNumber;
	final String content;

	SendSMSHandler(Activity activity, String destNumber, String content) {
		this.activity = activity;
		this.destNumber = destNumber;
		this.content = content;
	}

	public void handler() {
		final Context context = activity.getApplicationContext();
		BroadcastReceiver sentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				// Unregisters itself first, so each send is reported once.
				context.unregisterReceiver(this);
				// Any result code other than RESULT_OK counts as not sent.
				onSendResult(getResultCode() == Activity.RESULT_OK);
			}
		};
		IntentFilter filter = new IntentFilter(SMS_SENT_ACTION);
		// 广播来自本应用自己的 PendingIntent
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// The flag parameter exists from API 33; not exported keeps the receiver closed to
			// other apps.
			context.registerReceiver(sentReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(sentReceiver, filter);
		}
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
				new Intent(SMS_SENT_ACTION).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		try {
			SmsSender.sendSms(content, destNumber, sentPI, null);
			LogUtil.e("SendSMSHandler", "handler()", "send sms to " + destNumber);
		} catch (Exception e) {
			LogUtil.e("SendSMSHandler", "handler()", "send sms fail " + e.toString());
			// If sending throws, no broadcast will arrive, so the receiver is removed here and the
			// failure is reported synchronously.
			context.unregisterReceiver(sentReceiver);
			onSendResult(false);
		}
	}

	void onSendResult(boolean sent) {
		LogUtil.e("SendSMSHandler", "onSendResult()", "sms sent = " + sent);
	}
}
