/*
 * Shows a dialog with the pay_charge_tip string when SubPage's option line is tapped. The string
 * gets no format arguments, and the dialog shows no cancel button.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogBuilder;

final class TipClickListener implements View.OnClickListener {
    final SubPage host;

    TipClickListener(SubPage subpage) {
        host = subpage;
    }

    public final void onClick(View v) {
        AlertDialogBuilder builder = new AlertDialogBuilder(host.controller.host.activity);
        StringResources.init(host.controller.host.activity);
        builder.setMessage(StringResources.getString("pay_charge_tip", new Object[0]))
                .hideCancelButton().show();
    }
}
