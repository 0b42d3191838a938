package com.fentenix.pay.mobile.iapppaysecservice.activity.controller;

import android.text.TextUtils;
import android.view.View;

import com.fentenix.pay.mobile.protocol.request.PayRequest;

final class PayClickListener implements View.OnClickListener
{
    final PayPageController state;

    PayClickListener(PayPageController controller)
    {
        this.state = controller;
    }

    public final void onClick(View view) {
        // Clears the previous payment type before building a new request.
        this.state.host.lastPayType = -1;
        PayRequest request = new PayRequest();
        request.setStrategy(this.state.host.feeStrategy.getStrategy());
        request.setFee(this.state.host.feeInfo.getFee());
        // Defaults and extras are filled in after strategy and fee are set.
        request.initDefaults();
        request.initExtras();
        // Account id is set only when it is neither null nor empty, so the request keeps its
        // default otherwise.
        if (!TextUtils.isEmpty(this.state.host.accountId)) {
            request.setAccountId(this.state.host.accountId);
        }
        this.state.host.formatFeeAmount(request);
    }
}
