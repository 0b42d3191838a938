/*
 * Dialog click listener that ends the payment as failed by calling payFailed on the owning
 * PayController, whichever view was clicked.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class ExitDialogListener extends DialogClickListener {
	final PayController owner;

	ExitDialogListener(PayController payactivity) {
		super();
		this.owner = payactivity;
	}

	@Override
	public final void onDlgClick(View view) {
		this.owner.payFailed();
	}
}
