package com.fentenix.pay.mobile.iapppaysecservice.res2jar.primary;

import android.content.Context;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PanelLayouts;

/** The pay-side card form (primary layout): the same form as PanelLayouts. */
public final class PageLayout {

    private PageLayout() {
    }

    public static View create(Context context) {
        return PanelLayouts.inflate(context);
    }
}
