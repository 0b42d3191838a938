/*
 * Dialog click listener that runs the Action supplied at construction, so the caller decides how a
 * retry is carried out.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class RetryDialogListener extends DialogClickListener
{
	final PayController owner;
	final Action action;
	RetryDialogListener(PayController payactivity, Action action)
	{
		super();
		this.owner = payactivity;
		this.action = action;
	}

	@Override
	public final void onDlgClick(View view)
	{
		action.execute();
	}
}
