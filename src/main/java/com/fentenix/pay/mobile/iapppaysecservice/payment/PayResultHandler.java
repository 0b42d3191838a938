/*
 * Runs the queued pay result queries for PayResultQuery on the handler's thread.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.os.Handler;
import android.os.Message;

/**
 * Message 2 sends the next pay result query.
 */
final class PayResultHandler extends Handler {

	final PayResultQuery owner;

	PayResultHandler(PayResultQuery owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message numbers are ignored; the owner's stored request and callback are reused.
		if (msg.what == 2) {
			owner.sendQuery(owner.queryRequest, owner.callback);
		}
	}
}
