/*
 * Handler the card charge poller posts to; message 1 resends the query with the owner's stored
 * request and callback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 sends the next charge status query.
 */
final class CardChargeHandler extends Handler {

	final CardChargeQuery owner;

	CardChargeHandler(CardChargeQuery owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other message codes are ignored.
		if (msg.what == 1) {
			owner.sendQuery(owner.queryRequest, owner.callback);
		}
	}
}
