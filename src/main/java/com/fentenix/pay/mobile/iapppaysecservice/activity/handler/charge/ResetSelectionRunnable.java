/*
 * Resets the panel's selection to the first row. It sets selectedIndex to 0, lets the panel reset
 * its own state, then paints row 0 with the same selected colours CardItemClickListener uses.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;

final class ResetSelectionRunnable implements Runnable {
    final CardInputPanel panel;

    ResetSelectionRunnable(CardInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        // selectedIndex is stored before resetState is called, so that call runs with index 0
        // already in place.
        this.panel.selectedIndex = 0;
        this.panel.resetState();
        View childAt = this.panel.itemList.getChildAt(0);
        View findViewById = childAt.findViewById(ResourceIds.getId("btn"));
        TextView textView = (TextView) childAt.findViewById(ResourceIds.getId("text"));
        findViewById.setBackgroundColor(Color.parseColor("#fec10a"));
        textView.setTextColor(Color.parseColor("#ffffff"));
    }
}
