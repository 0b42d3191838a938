/*
 * Shows a dialog on long press that reports a fixed version prefix, the build info from
 * AppInfoUtils and the host's account id, all joined by underscores.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.controller;

import android.app.AlertDialog;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.AppInfoUtils;

final class AboutLongClickListener implements View.OnLongClickListener
{
    final PayPageController controller;

    AboutLongClickListener(PayPageController controller) {
        this.controller = controller; }

    public final boolean onLongClick(View view) {
        new AlertDialog.Builder(this.controller.host.activity).setTitle("版本信息").setMessage("V3.2.55_" + AppInfoUtils.getBuildInfo(this.controller.host.activity) + "_" + this.controller.host.accountId).setNegativeButton("确定", null).create().show();
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
