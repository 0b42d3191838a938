package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;

/**
 * Card top-up page for type 11; the same form and flow as type 2.
 */
public final class CardPayHandler extends CardInputPanel {

    public CardPayHandler(PageStackController controller, String title, View layout) {
        super(controller, title, layout);
        // Only the pay type sent with the request differs from the parent page.
        payType = 11;
    }
}
