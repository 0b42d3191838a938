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
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeCallback;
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

    int amount;
    PayController payActivity;
    private ViewGroup container;
    private String description;
    private int channelId;
    private List itemList;
    public PayConfigHelper.PayItem selectedItem;
    public PageStackController host;
    int retryCount;
    ProgressDialog progressDialog;
    ConfigStore prefs;
    String orderId;
    String smsPort;
    IntentFilter sendFilter;
    CanyouSendReceiver sendReceiver;
    private boolean fastPayAllowed;
    String orderNo;
    int extraAmount;
    int serviceFee;
    Handler handler;

    public CanyouPayHandler(
            PayController payController1,
            ViewGroup viewgroup,
            ChargeInfo chargeInfo,
            int i,
            int j,
            String s) {
        fastPayAllowed = true;
        extraAmount = 0;
        serviceFee = 0;
        handler = new SmsStatusHandler(this);
        payActivity = payController1;
        amount = i;
        channelId = j;
        container = viewgroup;
        description = s;
        if (chargeInfo != null) {
            fastPayAllowed = chargeInfo.fastPayFlag == 1;
            serviceFee = chargeInfo.serviceFee;
            PayStateHolder.fee = serviceFee;
        }
        progressDialog = new ProgressDialog(payController1.activity);
        progressDialog.setMessage("正在处理中,请稍候...");
        progressDialog.setCancelable(false);
        prefs = new ConfigStore(payController1.activity);
        sendFilter = new IntentFilter("CANYOU_SMS_SEND_ACTIOIN");
        sendReceiver = new CanyouSendReceiver();
    }


    public void startPay() {
        Logger.log("CanyouPayHandler", "handler()", "Entry canyou pay");
        selectedItem = PayConfigHelper.getInstance(payActivity.activity)
                .getCanyouPay(amount);
        if (serviceFee > 100) {
            fastPayAllowed = false;
        }
        if (container != null && selectedItem == null) {
            itemList = PayConfigHelper.getInstance(payActivity.activity)
                    .getCanyouPayList();
            int amt = amount;
            boolean find = false;
            // Pick the first item whose amount covers the requested amount
            for (Object anItemList : itemList) {
                PayConfigHelper.PayItem item = (PayConfigHelper.PayItem) anItemList;
                if (Integer.parseInt(item.amount) >= amt) {
                    selectedItem = item;
                    find = true;
                    break;
                }
            }

            if (find) {
                offerDenomination();
            } else {
                (new ConfirmDialogBuilder(payActivity.activity)).setMessage(
                        "不支持该支付方式，是否跳转到账户管理?")
                        .setPositiveButton(new AccountManageListener(this))
                        .show();
            }
        } else if (container == null) {
            requestSmsOrder(amount, amount);
        } else {
            requestSmsOrder(amount, amount);
        }
    }


    // A larger denomination than the amount: confirm paying it, the surplus going to the balance.
    protected final void offerDenomination() {
        if (selectedItem != null && fastPayAllowed) {
            int fastAmount = Integer.parseInt(selectedItem.amount);
            extraAmount = fastAmount - amount;
            String fastYingYongDo = AmountFormatter.format(amount, "");
            String currYingYongDo = AmountFormatter.format(extraAmount, "");
            String extYingYongDo = payActivity.formatYingyongdou(extraAmount);
            String unit = payActivity.getUnit();
            StringResources.init(payActivity.activity);
            String msg = StringResources.get("pay_deno_fast_pay",
                    AmountFormatter.format(fastAmount, "元"),
                    fastYingYongDo,
                    currYingYongDo,
                    extYingYongDo, unit);
                        (new ConfirmDialogBuilder(payActivity.activity)).setMessage(msg)
                                .setPositiveButton(
                                        new ChargeConfirmListener(this, fastAmount))
                                .setNegativeButton(
                                        new CanyouChargeCancelListener(this))
                                .show();
        } else {
            StringResources.init(payActivity.activity);
            String msg = StringResources.get("pay_deno_no_charge_to_pay");
            (new AlertDialogBuilder(payActivity.activity)).setMessage(msg)
                    .create()
                    .show();
        }
    }

    protected final void requestSmsOrder(int deno, int amt) {
        CardRequest request = new CardRequest();
        request.orderAmount = deno;
        request.channelId = channelId;
        if (description != null) {
            request.extType = PayResultQuery.result;
            request.extInfo = description;
        }
        request.chargeAmount = amt;
        request.pricingCode = payActivity.getPricingInfo()
                .getPricingCode();
        PaymentStarter starter = new PaymentStarter();
        PaymentStarter starter1 = starter;
        PayController payController1 = payActivity;
        CardRequest cardRequest = request;
        ChargeCallback callback = new SmsOrderCallback(this);
        starter1.startCardPay(payController1, cardRequest, callback);
    }

    public abstract void queryPayResult(String orderNo, String extraAmount);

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

    final void resetSmsStatus() {
        prefs.putInt("CANYOU_SMS_SEND_STATUS", 0);
    }

    final void unregisterSendReceiver() {
        Logger.log("CanyouPayHandler",
                "getFirstSMSSendStatus()",
                " unregisterReceiver canyou ");
        payActivity.activity.unregisterReceiver(sendReceiver);
    }


}
