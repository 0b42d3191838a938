package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * Declines paying the larger denomination. Nothing was ordered yet, so the dialog only closes.
 */
final class CanyouChargeCancelListener extends DialogClickListener {

    final CanyouPayHandler payHandler;

    CanyouChargeCancelListener(CanyouPayHandler canyouPayHandler) {
        payHandler = canyouPayHandler;
    }

    /**
     * Empty on purpose: the dialog closes on its own and no order needs cancelling.
     */
    @Override
    public final void onDlgClick(View view) {
    }
}
