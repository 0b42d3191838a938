/*
 * Receives the result of an Alipay charge started by ChargeClickListener. On the success path it
 * credits the handler's creditedAmount to the host balance and clears the controller's pages.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayOrderInfo;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class AlipayChargeCallback extends AlipayPayHandler {
   final ChargeClickListener clickListener;

   AlipayChargeCallback(ChargeClickListener clickListener, PayController host, AlipayOrderInfo orderInfo, int amount, String account) {
      super(host, orderInfo, true, amount, account, null);
      this.clickListener = clickListener;
   }

   @Override
   public final void onPayResult(String status, String message) {
      // Only a status and a message that are both non-empty count as failure, and that case is
      // only logged. Any other pair, including both empty, takes the success path.
      if(!TextUtils.isEmpty(status) && !TextUtils.isEmpty(message)) {
         Logger.log("UserChargeHelper", "loadAliChargeView()", "aliapy charge fail");
      } else {
         Logger.log("UserChargeHelper", "loadAliChargeView()", "aliapy charge finish and start query chargeResult");
         // It adds creditedAmount, what is left after the fee rate, not amountCents.
         this.clickListener.handler.controller.host.balance = this.clickListener.handler.controller.host.balance + this.clickListener.handler.creditedAmount;
         // The page stack is cleared only after the balance has been updated.
         this.clickListener.handler.controller.clearAll();
      }
   }
}
