/*
 * Huajian payment job. When asked for a result, it picks a fail-info TimeChecker according to
 * payMethod and hands it, together with the response code, to a new PayResultQuery.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.ViewGroup;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian.HuajianPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.utils.TimeChecker;
import com.fentenix.pay.mobile.protocol.bean.PriceItem;

final class HuajianPayTask extends HuajianPayHandler {
    final int payMethod;
    final PayController payActivity;

    HuajianPayTask(PayController payController, ViewGroup viewGroup, PriceItem item, int amount, int channelType, String payInfo, int payMethod, PayController payController2) {
        super(payController, viewGroup, item, amount, channelType, payInfo);
        this.payMethod = payMethod;
        this.payActivity = payController2;
    }

    @Override
    public final void queryPayResult(String responseCode, String transID) {
        // payMethod 4 selects the Unicom fail info; every other value, for example 5, falls
        // through to the Telecom fail info.
        TimeChecker checker = this.payMethod == 4 ? PayConfigHelper.getInstance(this.payActivity.activity).getUnicomFailInfo(this.payActivity.activity) : PayConfigHelper.getInstance(this.payActivity.activity).getTelecomFailInfo(this.payActivity.activity);
        PayResultQuery query = new PayResultQuery(this.payActivity);
        // This parse serves only as a check: a non-numeric transID throws NumberFormatException
        // before the query runs.
        Integer.parseInt(transID);
        query.queryPayResult(this.payMethod, responseCode, checker);
    }
}
