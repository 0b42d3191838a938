/*
 * Handles a back button tap by logging event 1207 and then running the page controller's own back
 * handling.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.controller;

import android.view.View;

import com.fentenix.pay.stats.EventTracker;

final class BackClickListener implements View.OnClickListener
{
    final PayPageController controller;

    BackClickListener(PayPageController controller)
    {
        this.controller = controller; }

    public final void onClick(View view) {
        EventTracker.getInstance(this.controller.host.activity).logEvent(1207);
        // Delegates to onBackPressed rather than popping the page stack itself.
        this.controller.onBackPressed();
    }
}
