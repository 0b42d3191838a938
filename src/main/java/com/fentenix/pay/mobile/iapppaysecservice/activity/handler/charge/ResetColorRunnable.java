/*
 * Repaints the first row of the panel's item list with the selected look, a yellow background and
 * white text, without changing selectedIndex or the stored amount.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;

final class ResetColorRunnable implements Runnable {
    final CardInputPanel panel;

    ResetColorRunnable(CardInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        // Row 0 must already exist as a child of itemList; otherwise getChildAt returns null and
        // the lookups below fail.
        View childAt = this.panel.itemList.getChildAt(0);
        View findViewById = childAt.findViewById(ResourceIds.getId("btn"));
        TextView textView = (TextView) childAt.findViewById(ResourceIds.getId("text"));
        findViewById.setBackgroundColor(Color.parseColor("#fec10a"));
        textView.setTextColor(Color.parseColor("#ffffff"));
    }
}
