/*
 * On click it saves the check box's checked state under the "tip" setting and then finishes the
 * owner with 1001, so the choice is stored before the finish call.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;
import android.widget.CheckBox;

final class TipCheckBoxListener
	implements android.view.View.OnClickListener
{
	final PayController owner;
	final CheckBox checkBox;

	TipCheckBoxListener(PayController payactivity, CheckBox checkbox)
	{
		super();
		this.owner = payactivity;
		this.checkBox = checkbox;
	}

	@Override
	public final void onClick(View view)
	{
		// Stores true when checked and false otherwise, which is the same as storing isChecked().
		if (this.checkBox.isChecked())
		{
			owner.settings.putBoolean("tip", true);
		} else
		{
			owner.settings.putBoolean("tip", false);
		}
		this.owner.finishWithResult(1001);
	}
}
