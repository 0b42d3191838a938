/*
 * Handles a cancel tap exactly as the back button does: it logs event 1207, then runs the page
 * controller's back handling.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.controller;

import android.view.View;

import com.fentenix.pay.stats.EventTracker;

final class CancelClickListener implements View.OnClickListener
{
    final PayPageController controller;

    CancelClickListener(PayPageController controller)
    {
        this.controller = controller; }

    public final void onClick(View view) {
        EventTracker.getInstance(this.controller.host.activity).logEvent(1207);
        // Cancel and back share onBackPressed, so both reach the same navigation.
        this.controller.onBackPressed();
    }
}
