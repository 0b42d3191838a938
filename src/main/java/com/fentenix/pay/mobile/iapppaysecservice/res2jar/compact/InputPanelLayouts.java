package com.fentenix.pay.mobile.iapppaysecservice.res2jar.compact;

import android.content.Context;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PanelLayouts;

/** The narrow card form (types 2 and 11): the same form as PanelLayouts. */
public final class InputPanelLayouts {

    private InputPanelLayouts() {
    }

    /**
     * Same view as the regular card form.
     */
    public static View inflate(Context context) {
        return PanelLayouts.inflate(context);
    }
}
