/*
 * Handles the pay button: it settles the amount in cents, checks the network and starts the
 * payment flow that matches ChargeHandler.chargeType. A highlighted preset supplies amountCents
 * directly. With no preset, the typed text is validated first, and validation also writes
 * amountCents. Types 1 and 2 build an Alipay order or a CardRequest, while types 3 and 4 hand the
 * amount and the last creditedAmount to their charge tasks. Without a network, only a dialog is
 * shown.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayOrderInfo;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ActivityGuard;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;
import com.fentenix.pay.mobile.protocol.request.CardRequest;

final class ChargeClickListener implements View.OnClickListener {
   final ChargeHandler handler;

   ChargeClickListener(ChargeHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void onClick(View view) {
      // An empty field is rejected here only after it has had focus. For chargeType 3, amountInput
      // is never set, but inputFocused stays false, so the field is not read.
      if(this.handler.inputFocused && TextUtils.isEmpty(this.handler.amountInput.getText())) {
         Activity activity = this.handler.controller.host.activity;
         StringResources.init(this.handler.controller.host.activity);
         Toast.makeText(activity, StringResources.getString("pay_input_amount_null_error1", new Object[0]), Toast.LENGTH_SHORT).show();
      } else if(this.handler.selectedIndex == -1 && ChargeHandler.validateAmountOf(this.handler, this.handler.amountInput) || this.handler.selectedIndex != -1) {
         if(ActivityGuard.isNetworkAvailable(this.handler.controller.host.activity)) {
            Logger.log("UserChargeHelper", "loadAliChargeView()", "final Amount(fei):" + this.handler.amountCents);
            // A chargeType other than 1 to 4 starts nothing.
            if(this.handler.chargeType == 1) {
               AlipayOrderInfo orderInfo = new AlipayOrderInfo();
               orderInfo.subject = "充值" + ResourceIds.getString("pay_v_name");
               orderInfo.body = "星源账户充值";
               // Converts cents to a two-decimal string, for example 1050 → "10.50".
               orderInfo.totalFee = String.format("%2.2f", Double.valueOf(this.handler.amountCents / 100.0));
               orderInfo.extra = "";
               new AlipayChargeCallback(this, this.handler.controller.host, orderInfo, this.handler.amountCents, this.handler.controller.host.getPricingInfo().account).startPay();
            } else if(this.handler.chargeType == 2) {
               CardRequest request = new CardRequest();
               request.payType = 9;
               request.amount = this.handler.amountCents;
               request.price = this.handler.amountCents;
               request.account = this.handler.controller.host.getPricingInfo().account;
               request.description = "充值星源币";
               new TenpayChargeCallback(this, this.handler.controller.host, request).startPay();
            } else if(this.handler.chargeType == 3) {
               String description = this.handler.controller.host.getPricingInfo().getLabel() + " " + this.handler.controller.host.getPricingInfo().getDetail();
               // Types 3 and 4 also pass creditedAmount, from the last tip update.
               new HanXinChargeTask(this, this.handler.controller.host, description, this.handler.controller.host.getPricingInfo().account, this.handler.amountCents, this.handler.creditedAmount).startPay();
            } else if(this.handler.chargeType == 4) {
               // Type 4 takes its label, detail and account from host.feeInfo rather than from
               // getPricingInfo().
               String description = this.handler.controller.host.feeInfo.getLabel() + " " + this.handler.controller.host.feeInfo.getDetail();
               new CardChargeTask(this, this.handler.controller.host, description, this.handler.controller.host.feeInfo.getAccount(), this.handler.amountCents, this.handler.creditedAmount).startPay();
            }
         } else if(!this.handler.controller.host.activity.isFinishing()) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(this.handler.controller.host.activity);
            StringResources.init(this.handler.controller.host.activity);
            dialog.setMessage(StringResources.getString("pay_network_unconnent", new Object[0])).setSingleButton()
                  .setOnConfirm(new NetworkErrorAction(this)).show();
         }
      }
   }
}
