/*
 * Runs an SMS-billed payment for one amount and holds the state that the listeners and callbacks
 * of this package share. startPay picks a configured pay item for the amount. When only a larger
 * item exists, it asks the user to pay that instead, and when none does, it offers account
 * management. requestSmsOrder sends a CardRequest whose reply reaches SmsOrderCallback, which
 * registers sendReceiver and shows the send prompt. SmsStatusHandler then polls the send status
 * kept in prefs and, on success, passes orderNo and extraAmount to the subclass's queryPayResult.
 * Item amounts are ints shown divided by 100, so "1000" displays as 10.00.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.ViewGroup;

import com.fentenix.pay.mobile.protocol.model.ChargeInfo;
import com.fentenix.pay.mobile.protocol.request.CardRequest;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayStateHolder;
import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PaymentStarter;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.List;

public abstract class CanyouPayHandler {

    /**
     * Requested amount; it stays the order amount even when a larger denomination is charged.
     */
    int amount;
    PayController payActivity;
    private ViewGroup container;
    private String description;
    private int channelId;
    private List itemList;
    /**
     * Pay item in use; SmsOrderCallback may overwrite its code and name from the order reply and
     * reads its amount for the prompt.
     */
    public PayConfigHelper.PayItem selectedItem;
    public PageStackController host;
    /**
     * Remaining status polls; SmsOrderCallback sets it to 30 and SmsStatusHandler counts it down,
     * one per 500 ms check.
     */
    int retryCount;
    ProgressDialog progressDialog;
    ConfigStore prefs;
    /**
     * Built by SmsOrderCallback from the pricing info's order prefix followed by its suffix, and
     * shown in the send prompt.
     */
    String orderId;
    /**
     * Set from selectedItem.name once an order is granted.
     */
    String smsPort;
    /**
     * The receiver is registered with this filter in SmsOrderCallback and removed through
     * unregisterSendReceiver.
     */
    IntentFilter sendFilter;
    CanyouSendReceiver sendReceiver;
    /**
     * Whether a larger denomination may be offered; starts true, follows chargeInfo.fastPayFlag,
     * and startPay clears it when serviceFee exceeds 100.
     */
    private boolean fastPayAllowed;
    /**
     * Order number from the order reply, later passed to queryPayResult.
     */
    String orderNo;
    /**
     * Surplus of the chosen denomination over amount, set by offerDenomination; it stays 0 when no
     * larger item is offered.
     */
    int extraAmount;
    int serviceFee;
    /**
     * Handler() binds to the Looper of the constructing thread, so the constructor must run on a
     * thread that has one.
     */
    Handler handler;

    /**
     * With chargeInfo null, fast pay stays allowed, the fee stays 0 and PayStateHolder.fee is left
     * untouched.
     */
    public CanyouPayHandler(
            PayController controller,
            ViewGroup container,
            ChargeInfo chargeInfo,
            int amount,
            int channelId,
            String description) {
        fastPayAllowed = true;
        extraAmount = 0;
        serviceFee = 0;
        handler = new SmsStatusHandler(this);
        payActivity = controller;
        this.amount = amount;
        this.channelId = channelId;
        this.container = container;
        this.description = description;
        if (chargeInfo != null) {
            fastPayAllowed = chargeInfo.fastPayFlag == 1;
            serviceFee = chargeInfo.serviceFee;
            // The fee is also put in the static PayStateHolder.fee, which SmsOrderCallback prints
            // in the send prompt.
            PayStateHolder.fee = serviceFee;
        }
        // The user cannot cancel this dialog; SmsStatusHandler dismisses it once the send
        // succeeds.
        progressDialog = new ProgressDialog(controller.activity);
        progressDialog.setMessage("正在处理中,请稍候...");
        progressDialog.setCancelable(false);
        prefs = new ConfigStore(controller.activity);
        // The send broadcast is only delivered to sendReceiver if its action equals this exact
        // string.
        sendFilter = new IntentFilter("CANYOU_SMS_SEND_ACTIOIN");
        sendReceiver = new CanyouSendReceiver();
    }


    /**
     * Chooses the pay item, then either requests the order or asks the user first through a
     * dialog.
     */
    public void startPay() {
        Logger.log("CanyouPayHandler", "handler()", "Entry canyou pay");
        selectedItem = PayConfigHelper.getInstance(payActivity.activity)
                .getCanyouPay(amount);
        // A fee above 100 turns off the larger-denomination offer, so offerDenomination falls
        // through to its alert.
        if (serviceFee > 100) {
            fastPayAllowed = false;
        }
        // The fallback search runs only with a container; without one the order is requested for
        // amount whether or not an item matched.
        if (container != null && selectedItem == null) {
            itemList = PayConfigHelper.getInstance(payActivity.activity)
                    .getCanyouPayList();
            boolean found = false;
            // Pick the first item whose amount covers the requested amount
            for (Object anItemList : itemList) {
                PayConfigHelper.PayItem item = (PayConfigHelper.PayItem) anItemList;
                // Item amounts are strings, so a non-numeric one throws NumberFormatException.
                // Example: 800 requested with items "500", "1000", "2000" picks "1000", the first
                // in list order that covers it.
                if (Integer.parseInt(item.amount) >= amount) {
                    selectedItem = item;
                    found = true;
                    break;
                }
            }

            // Here selectedItem is the larger item found above, so the user must confirm paying
            // it.
            if (found) {
                offerDenomination();
            } else {
                (new ConfirmDialogBuilder(payActivity.activity)).setMessage(
                        "不支持该支付方式，是否跳转到账户管理?")
                        .setPositiveButton(new AccountManageListener(this))
                        .show();
            }
        } else if (container == null) {
            // Both remaining branches order the requested amount and charge the same amount,
            // leaving extraAmount 0.
            requestSmsOrder(amount, amount);
        } else {
            requestSmsOrder(amount, amount);
        }
    }


    // A larger denomination than the amount: confirm paying it, the surplus going to the balance.
    protected final void offerDenomination() {
        // Example: amount 800 and item "1000" give fastAmount 1000 and extraAmount 200. The dialog
        // shows these with the extra's coin value and unit, and confirming orders 800 charged as
        // 1000.
        if (selectedItem != null && fastPayAllowed) {
            int fastAmount = Integer.parseInt(selectedItem.amount);
            extraAmount = fastAmount - amount;
            String amountFormatted = AmountFormatter.format(amount, "");
            String extraFormatted = AmountFormatter.format(extraAmount, "");
            String coinFormatted = payActivity.formatYingyongdou(extraAmount);
            String unit = payActivity.getUnit();
            StringResources.init(payActivity.activity);
            String msg = StringResources.get("pay_deno_fast_pay",
                    AmountFormatter.format(fastAmount, "元"),
                    amountFormatted,
                    extraFormatted,
                    coinFormatted, unit);
                        (new ConfirmDialogBuilder(payActivity.activity)).setMessage(msg)
                                .setPositiveButton(
                                        new ChargeConfirmListener(this, fastAmount))
                                .setNegativeButton(
                                        new CanyouChargeCancelListener(this))
                                .show();
        } else {
            // With no item or with fast pay off, only an alert is shown and no order is made.
            StringResources.init(payActivity.activity);
            String msg = StringResources.get("pay_deno_no_charge_to_pay");
            (new AlertDialogBuilder(payActivity.activity)).setMessage(msg)
                    .create()
                    .show();
        }
    }

    /**
     * orderAmount is the purchase price and chargeAmount what is charged; they differ only after a
     * larger denomination was accepted. The reply goes to SmsOrderCallback.
     */
    protected final void requestSmsOrder(int orderAmount, int chargeAmount) {
        CardRequest request = new CardRequest();
        request.orderAmount = orderAmount;
        request.channelId = channelId;
        // The description is sent as extInfo, with PayResultQuery.result as its type, only when
        // one was given.
        if (description != null) {
            request.extType = PayResultQuery.result;
            request.extInfo = description;
        }
        request.chargeAmount = chargeAmount;
        request.pricingCode = payActivity.getPricingInfo()
                .getPricingCode();
        // The reply is handled asynchronously by SmsOrderCallback, not returned here.
        new PaymentStarter().startCardPay(payActivity, request, new SmsOrderCallback(this));
    }

    /**
     * Called by SmsStatusHandler after a successful send, with extraAmount as a decimal string
     * such as "200" or "0".
     */
    public abstract void queryPayResult(String orderNo, String extraAmount);

    /**
     * Any exception while building or showing the dialog is swallowed, so a failure to display
     * leaves no trace.
     */
    final void showMessage(String msg) {
        try {
            new AlertDialogBuilder(payActivity.activity).setMessage(msg)
                    .create()
                    .setPositiveButton(new CanyouCancelListener(this))
                    .show();
        } catch (Exception ignored) {
        }
    }

    // Starts polling the stored send status (SmsStatusHandler, message 1).
    final void onFirstSmsSent() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Zeroes the key SmsStatusHandler polls, so a status left by an earlier send is not read as
     * the current one.
     */
    final void resetSmsStatus() {
        prefs.putInt("CANYOU_SMS_SEND_STATUS", 0);
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException if the receiver is not
     * registered, so this should run once per registration.
     */
    final void unregisterSendReceiver() {
        Logger.log("CanyouPayHandler",
                "getFirstSMSSendStatus()",
                " unregisterReceiver canyou ");
        payActivity.activity.unregisterReceiver(sendReceiver);
    }


}
