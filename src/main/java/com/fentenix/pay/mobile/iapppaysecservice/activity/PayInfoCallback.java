/*
 * Handles the pay info response. On success it stores the response on the controller as
 * chargeInfo, decrypts the extra value of the first type 15 item with the session random key, and
 * then runs the queued Action if one was given. On a null or non-zero response it instead shows a
 * single-button network error dialog whose button does nothing further.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.protocol.bean.PayInfoItem;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;

import java.util.ArrayList;
import java.util.Iterator;

final class PayInfoCallback extends BaseCallback {
    final Action callback;
    final PayController payActivity;

    PayInfoCallback(PayController payController, Activity activity, String title, Action action) {
        super(activity, title);
        this.payActivity = payController;
        this.callback = action;
    }

    @Override
    public final void onResponse(BaseResponse response) {
        // The base handling runs first, for both success and failure.
        super.onResponse(response);
        if (response != null && response.getResultCode() == 0) {
            this.payActivity.chargeInfo = (PayInfoResponse) response;
            ArrayList<PayInfoItem> infoItems = this.payActivity.chargeInfo.getPayItems();
            Iterator<PayInfoItem> it = infoItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                PayInfoItem infoItem = it.next();
                // only the first type 15 item carries an encrypted value
                if (infoItem.getType() == 15) {
                    // A null extra is replaced by an empty string, so readers of this item get ""
                    // rather than null.
                    String raw = infoItem.extra;
                    if (raw != null) {
                        raw = DesProxy.decrypt(raw, OpenIdManager.getInstance().getRANDOM_KEY());
                    } else {
                        raw = "";
                    }
                    infoItem.extra = raw;
                    // Because the loop breaks here, any later type 15 items keep their values
                    // unchanged.
                    break;
                }
            }
            // A null Action is allowed; in that case the response is only stored.
            if (this.callback != null) {
                this.callback.execute();
                return;
            }
            return;
        }
        AlertDialogBuilder dialog = new AlertDialogBuilder(this.payActivity.activity);
        StringResources.load(this.payActivity.activity);
        dialog.setMessage(StringResources.getString("pay_network_unconnent", new Object[0])).setSingleButton().setPositiveListener(new NetworkErrorNoopClick(this)).show();
    }
}
