package com.fentenix.pay.mobile.iapppaysecservice.res2jar.compact;

import android.content.Context;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.ChargeItemLayouts;

/** The narrow charge-type tile: the same tile as ChargeItemLayouts. */
public final class AltPanelLayouts {

    private AltPanelLayouts() {
    }

    /**
     * Same view as the regular charge-type tile.
     */
    public static View inflate(Context context) {
        return ChargeItemLayouts.inflate(context);
    }
}
