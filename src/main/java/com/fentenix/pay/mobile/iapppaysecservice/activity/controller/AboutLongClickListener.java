package com.fentenix.pay.mobile.iapppaysecservice.activity.controller;

import android.app.AlertDialog;
import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.utils.AppInfoUtils;

final class AboutLongClickListener implements View.OnLongClickListener
{
    final PayPageController state;

    AboutLongClickListener(PayPageController controller) {
        this.state = controller; }

    public final boolean onLongClick(View view) {
        // Same dialog as the version long-press; the two must be changed together to stay
        // consistent.
        new AlertDialog.Builder(this.state.host.activity).setTitle("版本信息").setMessage("V3.2.55_" + AppInfoUtils.getBuildInfo(this.state.host.activity) + "_" + this.state.host.accountId).setNegativeButton("确定", null).create().show();
        // Not consuming the long press lets a regular click still be delivered.
        return false;
    }
}
