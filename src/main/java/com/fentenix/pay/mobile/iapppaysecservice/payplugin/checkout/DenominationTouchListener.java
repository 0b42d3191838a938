/*
 * On a finger press over a denomination cell, it selects that denomination, chooses its amount,
 * clears typed input and refreshes selection through CheckoutPayHandler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.checkout;

import android.view.MotionEvent;
import android.view.View;

final class DenominationTouchListener implements View.OnTouchListener {

    DenominationTouchListener(CheckoutPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean consumed;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The cell's tag must be an Integer position, or the cast fails.
            int position = (Integer) view.getTag();
            CheckoutPayHandler.selectDenomination(handler, position);
            handler.chooseAmount(position);
            CheckoutPayHandler.clearInput(handler);
            CheckoutPayHandler.refreshSelection(handler, 0);
            // Returning true on the press keeps the view's own touch handling from running; every
            // other action passes through.
            consumed = true;
        } else {
            consumed = false;
        }
        return consumed;
    }

    final CheckoutPayHandler handler;
}
