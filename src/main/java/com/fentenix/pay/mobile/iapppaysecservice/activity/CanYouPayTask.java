/*
 * Canyou payment job. When asked to query a result, it forwards the response code to a new
 * PayResultQuery with its own payMethod and no TimeChecker.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.ViewGroup;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou.CanyouPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.fentenix.pay.mobile.protocol.bean.PriceItem;

final class CanYouPayTask extends CanyouPayHandler {
    final PayController payActivity;
    final int payMethod;

    CanYouPayTask(PayController payController, ViewGroup viewGroup, PriceItem item, int amount, int channelType, String payInfo, PayController payController2, int payMethod) {
        super(payController, viewGroup, item, amount, channelType, payInfo);
        this.payActivity = payController2;
        this.payMethod = payMethod;
    }

    @Override
    public final void queryPayResult(String responseCode, String transID) {
        PayResultQuery query = new PayResultQuery(this.payActivity);
        // This parse serves only as a check: a non-numeric transID throws NumberFormatException,
        // and then the query is never sent.
        Integer.parseInt(transID);
        query.queryPayResult(this.payMethod, responseCode, null);
    }
}
