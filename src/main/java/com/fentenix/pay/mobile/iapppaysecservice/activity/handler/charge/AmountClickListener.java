/*
 * Keeps one cell highlighted in the charge page's amount grid and refreshes the tip for the tapped
 * amount. On each tap it resets the look of the previously selected cell and highlights the tapped
 * one. It then stores the position in ChargeAmountHandler.selectedIndex and passes that position's
 * amount to showAmount, reading mobileDenoms for charge type 16 and phoneDenoms for every other
 * type.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;

final class AmountClickListener implements AdapterView.OnItemClickListener {
	
	final ChargeAmountHandler handler;

	AmountClickListener(ChargeAmountHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onItemClick(AdapterView adapter, View view, int position, long l) {
		// A selectedIndex of -1 means no cell is marked, so there is no previous cell to reset.
		if (handler.selectedIndex != -1) {
			View selected = handler.amountGrid.getChildAt(handler.selectedIndex);
			View btn = selected.findViewById(ResourceIds.getId("btn"));
			TextView text = (TextView) selected.findViewById(ResourceIds.getId("text"));
			btn.setBackgroundDrawable(DrawableFactory.getButtonNormal());
			text.setTextColor(Color.parseColor("#535353"));
		}

		View selected = handler.amountGrid.getChildAt(position);
		View btn = selected.findViewById(ResourceIds.getId("btn"));
		TextView text = (TextView) selected.findViewById(ResourceIds.getId("text"));
		btn.setBackgroundColor(Color.parseColor("#fec10a"));
		text.setTextColor(Color.parseColor("#ffffff"));

		// PayButtonListener reads this index when the user clicks, so the charge uses the amount
		// tapped last.
		handler.selectedIndex = position;
		// A grid position maps to the same index in the list, because onContentReady builds the
		// grid labels in order from this same list.
		int amount = handler.chargeInfo.chargeType == 16 ?
				Integer.parseInt(((PayConfigHelper.PayItem) handler.mobileDenoms.get(position)).amount) :
				Integer.parseInt(((PayConfigHelper.ChannelInfo) handler.phoneDenoms.get(position)).amount);
		handler.showAmount(amount);
	}
}
