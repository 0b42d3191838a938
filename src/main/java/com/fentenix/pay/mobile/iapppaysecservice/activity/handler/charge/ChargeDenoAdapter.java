package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;

import java.util.List;
import java.util.Map;

/**
 * Game card top-up page (type 8): no card types, the amounts are the gaoyang list and the
 * result goes to GameCardCallback.
 */
public final class ChargeDenoAdapter extends CardInputPanel {

    public ChargeDenoAdapter(PageStackController controller, String title, View layout) {
        super(controller, title, layout);
        payType = 8;
    }

    @Override
    final Map loadCardTypes() {
        // Null sends onContentReady down the no-tabs path: onItemSelected(-1), no type row,
        // inputMode 1.
        return null;
    }

    @Override
    final List loadAmounts(int position) {
        // The position is ignored, so -1 still loads the gaoyang amounts.
        return PayConfigHelper.getInstance(controller.host.activity).getGaoyangFeeList();
    }

    @Override
    final ChargeCallback chargeCallback() {
        return new GameCardCallback(this);
    }
}
