package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;

/**
 * Paints amount 0, the default selection, as selected. Does nothing while the grid has no child
 * at 0 yet.
 */
final class InitialSelectionTask implements Runnable {

	final ChargeAmountHandler handler;

	InitialSelectionTask(ChargeAmountHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		// getChildAt counts visible children, so child 0 is amount 0 only while the grid shows its
		// top.
		View selected = handler.amountGrid.getChildAt(0);
		if (selected == null) {
			return;
		}
		View btn = selected.findViewById(ResourceIds.getId("btn"));
		TextView text = (TextView) selected.findViewById(ResourceIds.getId("text"));
		// Same colours as a chosen card type tab.
		btn.setBackgroundColor(Color.parseColor("#fec10a"));
		text.setTextColor(Color.parseColor("#ffffff"));
	}
}
