/*
 * Gives the card pay page a single denomination grid from the gaoyang list, with no card type
 * tabs.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.internal;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.checkout.CheckoutPayHandler;
import com.fentenix.pay.mobile.protocol.bean.PayTypeInfo;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;

import java.util.List;
import java.util.Map;

/**
 * Game card pay page (type 8): no card types, the denominations are the gaoyang list.
 */
public final class InternalPayHandler extends CheckoutPayHandler {

    public InternalPayHandler(PageStackController controller, String title, PayTypeInfo payInfo,
                              OrderRequest request, View layout) {
        super(controller, title, payInfo, request, layout);
    }

    @Override
    protected Map loadCardTypes() {
        // Null makes onContentReady skip the tab row and call chooseAmount(-1).
        return null;
    }

    @Override
    protected List loadDenominations(int position) {
        // Position is ignored, so the -1 from onContentReady still loads the list, where the base
        // class would return null.
        return PayConfigHelper.getInstance(controller.host.activity).getGaoyangFeeList(request.amount);
    }
}
