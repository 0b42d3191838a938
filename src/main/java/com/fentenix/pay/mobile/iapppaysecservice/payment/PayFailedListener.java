package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * OK button of the pay failure message: ends the pay session as failed.
 */
final class PayFailedListener extends DialogClickListener {

	final PayResultCallback callback;

	PayFailedListener(PayResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onDlgClick(View view) {
		// Created only in showFailure, which has already stopped polling and removed queued
		// queries.
		callback.owner.payActivity.payFailed();
	}
}
