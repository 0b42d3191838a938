/*
 * Reacts to the custom amount field gaining focus by switching the page from preset mode to
 * typed-amount mode. It resets the tip, removes the highlight from any selected preset and sets
 * selectedIndex to -1. Losing focus changes nothing.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;

final class AmountFocusListener implements View.OnFocusChangeListener {
   final ChargeHandler handler;

   AmountFocusListener(ChargeHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void onFocusChange(View view, boolean hasFocus) {
      if(hasFocus) {
         this.handler.inputFocused = true;
         // The tip shows zero until AmountTextWatcher reports a typed amount.
         ChargeHandler.updateTipOf(this.handler, 0);
         // A value of -1 means no preset is highlighted, so there is no grid child whose look must
         // be restored.
         if(this.handler.selectedIndex != -1) {
            View item = this.handler.denoGrid.getChildAt(this.handler.selectedIndex);
            View itemButton = item.findViewById(ResourceIds.getId("btn"));
            TextView itemText = (TextView)item.findViewById(ResourceIds.getId("text"));
            Activity activity = this.handler.controller.host.activity;
            itemButton.setBackgroundDrawable(DrawableFactory.itemNormalBackground());
            itemText.setTextColor(Color.parseColor("#535353"));
         }

         this.handler.selectedIndex = -1;
      }
   }
}
