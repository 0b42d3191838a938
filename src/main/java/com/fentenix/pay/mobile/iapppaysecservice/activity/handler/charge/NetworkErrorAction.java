package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * OK button of the "network not connected" message on the charge page; the dialog closes itself.
 */
final class NetworkErrorAction extends DialogClickListener {
   final ChargeClickListener listener;

   NetworkErrorAction(ChargeClickListener listener) {
      this.listener = listener;
   }

   /**
    * Empty: the OK button only closes the dialog, and the charge is not retried.
    */
   @Override
   public final void onDlgClick(View view) {
   }
}
