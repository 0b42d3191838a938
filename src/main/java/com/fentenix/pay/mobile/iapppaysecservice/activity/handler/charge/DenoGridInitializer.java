/*
 * Runnable that takes the first child of the handler's denoGrid and colours its btn view #fec10a
 * and its text view white.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;

/**
 * Paints preset 0, the default selection, as selected. Does nothing while the grid has no child
 * at 0 yet.
 */
final class DenoGridInitializer implements Runnable {
   final ChargeHandler handler;

   DenoGridInitializer(ChargeHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void run() {
      // The grid has no child at 0 until its adapter's items are laid out.
      View item = this.handler.denoGrid.getChildAt(0);
      if(item == null) {
         return;
      }
      // Both ids must exist in the item layout, or the calls below throw NullPointerException.
      View itemButton = item.findViewById(ResourceIds.getId("btn"));
      TextView itemText = (TextView)item.findViewById(ResourceIds.getId("text"));
      itemButton.setBackgroundColor(Color.parseColor("#fec10a"));
      itemText.setTextColor(Color.parseColor("#ffffff"));
   }
}
