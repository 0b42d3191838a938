/*
 * Turns a pay tap into a PayRequest built from the host's fee strategy and fee, then passes it to
 * the host's payFromBalance.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.controller;

import android.text.TextUtils;
import android.view.View;

import com.fentenix.pay.mobile.protocol.request.PayRequest;

final class PayClickListener implements View.OnClickListener
{
    final PayPageController controller;

    PayClickListener(PayPageController controller)
    {
        this.controller = controller;
    }

    public final void onClick(View view) {
        this.controller.host.lastPayType = -1;
        PayRequest request = new PayRequest();
        request.setStrategy(this.controller.host.feeStrategy.getStrategy());
        request.setFee(this.controller.host.feeInfo.getFee());
        // Defaults are applied before extras, and both come after strategy and fee are set.
        request.initDefaults();
        request.initExtras();
        // A null or empty account id leaves the request's account unset.
        if (!TextUtils.isEmpty(this.controller.host.accountId)) {
            request.setAccountId(this.controller.host.accountId);
        }
        this.controller.host.payFromBalance(request);
    }
}
