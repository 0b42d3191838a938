package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * Behaves the same as the retry listener; only the Action given decides the effect.
 */
final class CancelDialogListener extends DialogClickListener
{
	final PayController owner;
	final Action dialog;
	CancelDialogListener(PayController payactivity, Action dialog)
	{
		super();
		this.owner = payactivity;
		this.dialog = dialog;
	}

	@Override
	public final void onDlgClick(View view)
	{
		dialog.execute();
	}
}
