/*
 * Dialog click listener that forwards any click to the Action supplied at construction, so the
 * caller decides what cancelling does.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class CancelDialogListener extends DialogClickListener
{
	final PayController owner;
	final Action action;
	CancelDialogListener(PayController payactivity, Action action)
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
