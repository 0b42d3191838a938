/*
 * Key listener that accepts only the digits and the decimal point, and asks for a numeric keyboard
 * with a decimal key.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only digits and the decimal point into the free-amount field.
 */
final class AmountKeyListener extends NumberKeyListener {
   private static final char[] ACCEPTED = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.'};

   final ChargeHandler handler;

   AmountKeyListener(ChargeHandler handler) {
      this.handler = handler;
   }

   @Override
   protected final char[] getAcceptedChars() {
      return ACCEPTED;
   }

   @Override
   public final int getInputType() {
      // The decimal flag makes the soft keyboard offer the point key that ACCEPTED allows.
      return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
   }
}
