/*
 * Shows a dialog on long press with a fixed version prefix, the AppInfoUtils build info and the
 * host's account id joined by underscores, the same as the about listener.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.controller;

import android.app.AlertDialog;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.AppInfoUtils;

final class VersionLongClickListener implements View.OnLongClickListener
{
    final PayPageController controller;

    VersionLongClickListener(PayPageController controller) {
        this.controller = controller; }

    public final boolean onLongClick(View view) {
        new AlertDialog.Builder(this.controller.host.activity).setTitle("版本信息").setMessage("V3.2.55_" + AppInfoUtils.getBuildInfo(this.controller.host.activity) + "_" + this.controller.host.accountId).setNegativeButton("确定", null).create().show();
        // false: the long press is not consumed.
        return false;
    }
}
