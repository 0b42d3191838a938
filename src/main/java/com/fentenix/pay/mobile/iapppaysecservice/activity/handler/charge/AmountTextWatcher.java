/*
 * Keeps the charge tip in step with the typed amount, converting each edit from whole units to
 * cents, so "12.5" gives updateTip(1250).
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class AmountTextWatcher implements TextWatcher {
   final ChargeHandler handler;

   AmountTextWatcher(ChargeHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
      try {
         if(!TextUtils.isEmpty(this.handler.amountInput.getText())) {
            // Rounding turns the float product into whole cents. Empty text, and text that
            // Float.parseFloat rejects such as "1.2.3", both show the tip for 0.
            float amount = Float.parseFloat(this.handler.amountInput.getText().toString().trim()) * 100.0F;
            ChargeHandler.updateTipOf(this.handler, Math.round(amount));
         } else {
            ChargeHandler.updateTipOf(this.handler, 0);
         }
      } catch (Exception e) {
         ChargeHandler.updateTipOf(this.handler, 0);
      }
   }
}
