/*
 * Handles a press on a tagged item view: it highlights and selects that position, refreshes the
 * items, then resets the amount and selection to the first entry.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.MotionEvent;
import android.view.View;

final class CardItemTouchListener implements View.OnTouchListener {
    final CardInputPanel panel;

    CardItemTouchListener(CardInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean result = false;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The view's tag must hold an Integer position.
            int position = ((Integer) view.getTag()).intValue();
            this.panel.highlightItem(position);
            this.panel.onItemSelected(position);
            this.panel.refreshItems();
            this.panel.setAmount(Integer.parseInt((String) this.panel.amounts.get(0)));
            this.panel.setSelectedIndex(0);
            // Only ACTION_DOWN is consumed by returning true; other actions return false.
            result = true;
        }
        return result;
    }
}
