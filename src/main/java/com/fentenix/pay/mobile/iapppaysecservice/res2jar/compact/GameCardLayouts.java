package com.fentenix.pay.mobile.iapppaysecservice.res2jar.compact;

import android.content.Context;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PanelLayouts;

/** The narrow game-card form (type 8): the same form as PanelLayouts. */
public final class GameCardLayouts {

    private GameCardLayouts() {
    }

    /**
     * Same view as the regular card form.
     */
    public static View inflate(Context context) {
        return PanelLayouts.inflate(context);
    }
}
