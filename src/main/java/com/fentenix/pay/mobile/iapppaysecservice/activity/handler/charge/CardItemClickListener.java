/*
 * Moves the highlight in the amount item list to the clicked row and records that row's amount as
 * the payment amount on both the panel and the host.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;

final class CardItemClickListener implements AdapterView.OnItemClickListener {
    final CardInputPanel panel;

    CardItemClickListener(CardInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // An index of -1 means no row is highlighted yet, so restoring the previous row's normal
        // background and grey text is skipped.
        if (this.panel.selectedIndex != -1) {
            View childAt = this.panel.itemList.getChildAt(this.panel.selectedIndex);
            View findViewById = childAt.findViewById(ResourceIds.getId("btn"));
            TextView textView = (TextView) childAt.findViewById(ResourceIds.getId("text"));
            Activity activity = this.panel.controller.host.activity;
            findViewById.setBackgroundDrawable(DrawableFactory.createNormalDrawable());
            textView.setTextColor(Color.parseColor("#535353"));
        }
        View childAt2 = this.panel.itemList.getChildAt(i);
        View findViewById2 = childAt2.findViewById(ResourceIds.getId("btn"));
        TextView textView2 = (TextView) childAt2.findViewById(ResourceIds.getId("text"));
        // The selected row gets a yellow background and white text, the same colours
        // ResetColorRunnable and ResetSelectionRunnable apply to row 0.
        findViewById2.setBackgroundColor(Color.parseColor("#fec10a"));
        textView2.setTextColor(Color.parseColor("#ffffff"));
        this.panel.selectedIndex = i;
        // The amount string at the new index is parsed twice, once into host.payAmount and once
        // for setAmount, so both hold the same int.
        this.panel.controller.host.payAmount = Integer.parseInt((String) this.panel.amounts.get(this.panel.selectedIndex));
        this.panel.setAmount(Integer.parseInt((String) this.panel.amounts.get(this.panel.selectedIndex)));
        this.panel.setSelectedIndex(this.panel.selectedIndex);
    }
}
