/*
 * Handles the pay dialog's button. While a lead registration is pending it continues with
 * onPaySuccess; otherwise it records event 1209 with the owner's result code and finishes with
 * 1003.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.stats.EventTracker;

final class PayDialogClickListener extends DialogClickListener {
	final PayController owner;

	PayDialogClickListener(PayController payactivity) {
		super();
		this.owner = payactivity;
	}

	@Override
	public final void onDlgClick(View view) {
		if (this.owner.isLeadRegPending) {
			this.owner.onPaySuccess();
			return;
		}
		// Concatenating with "" turns the int result code into the event's string value.
		EventTracker.getInstance(owner.activity).saveEvent(1209, "" + owner.resultCode);
		owner.finishWithResult(1003);
	}
}
