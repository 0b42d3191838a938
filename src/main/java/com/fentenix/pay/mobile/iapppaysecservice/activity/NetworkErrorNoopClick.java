/*
 * Button listener for PayInfoCallback's network error dialog; pressing the button runs no code of
 * its own.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class NetworkErrorNoopClick extends DialogClickListener {
    final PayInfoCallback infoTask;

    NetworkErrorNoopClick(PayInfoCallback payInfoCallback) {
        this.infoTask = payInfoCallback;
    }

    @Override
    public final void onDlgClick(View view) {
    }
}
