/*
 * Picks the SMS denomination for a Huajian payment, then hands over to CanyouPayHandler's flow.
 * startPay first looks for a channel listed for the exact price and pay type, then falls back to
 * the first listed channel above the price, and stores the choice in selectedItem for the
 * superclass. A larger channel goes to offerDenomination, an exact one is ordered at once, and
 * when there is no channel a message dialog opens and nothing is ordered.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian;

import android.view.ViewGroup;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou.CanyouPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.model.ChargeInfo;

/**
 * Huajian SMS pay for unicom (4) and telecom (5). The order, the SMS, the send-status poll, the
 * larger-denomination offer and the queryPayResult hook are the Canyou ones; only the denomination
 * comes from the huajian lists.
 */
public abstract class HuajianPayHandler extends CanyouPayHandler {

    private final PayController payController;
    private final int payAmount;
    private final int channelType;

    public HuajianPayHandler(PayController controller, ViewGroup container, ChargeInfo chargeInfo,
                             int amount, int channelType, String description) {
        super(controller, container, chargeInfo, amount, channelType, description);
        this.payController = controller;
        this.payAmount = amount;
        this.channelType = channelType;
    }

    @Override
    public void startPay() {
        Logger.log("HuajianPayHandler", "handler()", "Entry huajian pay, type " + channelType);
        PayConfigHelper helper = PayConfigHelper.getInstance(payController.activity);
        PayConfigHelper.ChannelInfo channel = helper.getChannelInfo(payAmount, channelType);
        // Not listed: the first larger denomination of the SIM operator's list, as Canyou offers one.
        for (PayConfigHelper.ChannelInfo item : helper.getChannelPayList(payController.activity)) {
            // The null test keeps the first match in list order, not the smallest: for a price of
            // 500 and amounts 100, 1000, 2000 it picks 1000. An exact match from getChannelInfo is
            // never replaced.
            if (channel == null && Integer.parseInt(item.amount) > payAmount) {
                channel = item;
            }
        }
        if (channel == null) {
            StringResources.init(payController.activity);
            new AlertDialogBuilder(payController.activity)
                    .setMessage(StringResources.get("pay_deno_no_charge_to_pay"))
                    .create()
                    .show();
            return;
        }
        selectedItem = helper.new PayItem();
        selectedItem.name = channel.name;
        selectedItem.code = channel.number;
        selectedItem.amount = channel.amount;
        // A non-numeric amount throws NumberFormatException here and in the loop above.
        if (Integer.parseInt(channel.amount) > payAmount) {
            offerDenomination();
            return;
        }
        requestSmsOrder(payAmount, payAmount);
    }
}
