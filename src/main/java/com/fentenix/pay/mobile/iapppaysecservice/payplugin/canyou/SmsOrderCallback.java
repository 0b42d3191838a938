/*
 * Handles the reply to the SMS order request. On status 0 it stores the order details on the
 * handler, clears the stored send status and arms 30 status polls. It then registers the send
 * receiver and shows a prompt with the item code, order id, price and a service number, whose
 * buttons lead to the send and confirm listeners. Any other status is ignored here, so no prompt
 * appears.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayStateHolder;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.ui.WarningDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.PayResponse;

final class SmsOrderCallback
        implements ChargeCallback {

    SmsOrderCallback(CanyouPayHandler canyouPayHandler) {
        payHandler = canyouPayHandler;
    }

    @Override
    public final void onResult(Object result) {
        PayResponse payResponse = (PayResponse) result;
        if (payResponse.status == 0) {
            // An extInfo of the form code#name replaces the item's code and name. For example,
            // "A1#B2" gives code A1 and name B2, while a value that splits into one part or into
            // three is ignored.
            if (!TextUtils.isEmpty(payResponse.extInfo)) {
                String data[] = payResponse.extInfo.split("#");
                if (data != null && data.length == 2) {
                    payHandler.selectedItem.code = data[0];
                    payHandler.selectedItem.name = data[1];
                }
            }
            payHandler.orderNo = payResponse.orderNo;
            // Taken after the override above, so it reflects a name sent in the reply.
            payHandler.smsPort = payHandler.selectedItem.name;
            payHandler.orderId = (new StringBuilder()).append(payHandler.payActivity.getPricingInfo()
                    .getOrderPrefix())
                    .append(payHandler.payActivity.getPricingInfo()
                            .getOrderSuffix())
                    .toString();
            // Cleared before the receiver is registered, so a status left by an earlier attempt is
            // not taken as this send's result.
            payHandler.resetSmsStatus();
            Logger.log("HuaJianPayHandler", "firstSend()", "Send first sms");
            // Thirty polls 500 ms apart give the send about 15 seconds to be reported.
            payHandler.retryCount = 30;
            // Newer platforms require the export flag; the broadcast comes from this app's own PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                payHandler.payActivity.activity.registerReceiver(payHandler.sendReceiver,
                        payHandler.sendFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                payHandler.payActivity.activity.registerReceiver(payHandler.sendReceiver,
                        payHandler.sendFilter);
            }
            StringResources.init(payHandler.payActivity.activity);
            // The price is the item amount divided by 100 with two decimals, so "1000" shows as
            // 10.00.
            String msg = StringResources.get("pay_send_sms_tip",
                    payHandler.selectedItem.code,
                    payHandler.orderId,
                    String.format("%2.2f",
                            Integer.parseInt(payHandler.selectedItem.amount) / 100.0));
            // The fee line uses PayStateHolder.fee, filled from the same serviceFee in the
            // handler's constructor.
            if (payHandler.serviceFee > 100) {
                msg = (new StringBuilder()).append(msg)
                        .append("\n手续费: ")
                        .append(AmountFormatter.format(PayStateHolder.fee, "元"))
                        .toString();
            }
            msg = (new StringBuilder()).append(msg)
                    .append(" \n\n本次支付通过中国移动代收。支付完成后会收到中国移动游戏点数充值短信，此为正常信息。\n客服电话: ")
                    .append(payHandler.payActivity.feeInfo.feeStrategy)
                    .toString();
              // The receiver stays registered while this prompt is open; SmsStatusHandler
              // unregisters it after a successful send.
              new WarningDialogBuilder(payHandler.payActivity.activity).setTitle("温馨提示")
                            .setMessage(msg)
                            .setPositiveButton(new CanyouSendSmsListener(payHandler))
                            .setNegativeButton(new CanyouConfirmListener(payHandler))
                            .show();
        }
    }

    final CanyouPayHandler payHandler;
}
