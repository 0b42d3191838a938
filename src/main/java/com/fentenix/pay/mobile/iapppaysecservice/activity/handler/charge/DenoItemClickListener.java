/*
 * Selects a preset from the grid. It leaves typed-amount mode, restores the previous item's normal
 * look and highlights the tapped one. It then sets the tip and amountCents to the preset's value
 * in cents.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;

final class DenoItemClickListener implements AdapterView.OnItemClickListener {
   final ChargeHandler handler;

   DenoItemClickListener(ChargeHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      this.handler.inputFocused = false;
      // Moving focus to the grid takes it off the amount field. AmountFocusListener reacts only to
      // gaining focus, so it does not undo this selection.
      this.handler.denoGrid.requestFocus();
      if(this.handler.chargeType != 3) {
         // Clearing the field runs AmountTextWatcher, which draws the tip for 0. The preset's tip
         // is drawn further down, so this step must stay before it.
         this.handler.amountInput.setText("");
      }

      if(this.handler.selectedIndex != -1) {
         View previousItem = this.handler.denoGrid.getChildAt(this.handler.selectedIndex);
         View previousButton = previousItem.findViewById(ResourceIds.getId("btn"));
         TextView previousText = (TextView)previousItem.findViewById(ResourceIds.getId("text"));
         Activity activity = this.handler.controller.host.activity;
         previousButton.setBackgroundDrawable(DrawableFactory.itemNormalBackground());
         previousText.setTextColor(Color.parseColor("#535353"));
      }

      View item = this.handler.denoGrid.getChildAt(position);
      View itemButton = item.findViewById(ResourceIds.getId("btn"));
      TextView itemText = (TextView)item.findViewById(ResourceIds.getId("text"));
      itemButton.setBackgroundColor(Color.parseColor("#fec10a"));
      itemText.setTextColor(Color.parseColor("#ffffff"));
      this.handler.selectedIndex = position;
      // Preset values are whole units, so a value of 50 becomes 5000 cents.
      float amount = ((Integer)this.handler.denoValues.get(position)).intValue() * 100;
      ChargeHandler.updateTipOf(this.handler, (int)amount);
      this.handler.amountCents = (int)amount;
   }
}
