package com.fentenix.pay.mobile.iapppaysecservice.res2jar.secondary;

import android.content.Context;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PanelLayouts;

/** The pay-side game-card form (type 8): the same form as PanelLayouts. */
public final class PluginPageLayout {

    private PluginPageLayout() {
    }

    public static View create(Context context) {
        return PanelLayouts.inflate(context);
    }
}
