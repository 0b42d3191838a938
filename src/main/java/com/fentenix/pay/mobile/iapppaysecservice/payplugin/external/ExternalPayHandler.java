package com.fentenix.pay.mobile.iapppaysecservice.payplugin.external;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.checkout.CheckoutPayHandler;
import com.fentenix.pay.mobile.protocol.bean.PayTypeInfo;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;

/**
 * Card pay page for type 2 (phone recharge cards); the same form and flow as type 11.
 */
public final class ExternalPayHandler extends CheckoutPayHandler {

    /**
     * Nothing is overridden: card types and denominations come from the shenzhoufu config, as in
     * CheckoutPayHandler.
     */
    public ExternalPayHandler(PageStackController controller, String title, PayTypeInfo payInfo,
                              OrderRequest request, View layout) {
        super(controller, title, payInfo, request, layout);
    }
}
