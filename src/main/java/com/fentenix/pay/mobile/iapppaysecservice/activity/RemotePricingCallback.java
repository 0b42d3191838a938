/*
 * Handles the pricing response for a payment. On success it clears the stored pay result, stores
 * the response as feeInfo, rewrites its price items, and decrypts the app keys with the given key.
 * It then either shows the pay view when payInfo is present, or records a no-pay charge and then
 * shows a tip dialog or finishes. On failure it logs event 1103 and shows an error dialog whose
 * button is handled by PricingRetryClick.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.openid.AccountAmountBean;
import com.fentenix.openid.PreGettingDataTask;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.bean.PriceItem;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;
import com.fentenix.pay.stats.EventTracker;

import java.util.ArrayList;
import java.util.List;

final class RemotePricingCallback extends BaseCallback {
    /**
     * DES key used to decrypt AppRespKey and AppModKey; the price item values use the session
     * random key instead.
     */
    final String key;
    final PayController payActivity;
    /**
     * This array is only checked for being non-null and non-empty; its contents are not read here.
     */
    final boolean[] pricingFlags;
    /**
     * PricingRetryClick reads this flag to decide whether the error dialog's button fails the
     * payment.
     */
    final boolean showErrorOnFail;

    RemotePricingCallback(PayController payController, Activity activity, String title, String key, boolean[] pricingFlags, boolean showErrorOnFail) {
        super(activity, title);
        this.payActivity = payController;
        this.key = key;
        this.pricingFlags = pricingFlags;
        this.showErrorOnFail = showErrorOnFail;
    }

    @Override
    public final void onResponse(BaseResponse response) {
        super.onResponse(response);
        if (response != null && response.getResultCode() == 0) {
            // This reset happens on each successful pricing, so PaymentAction sends an empty token
            // until a payment result stores a new one.
            PayResultQuery.result = "";
            Logger.log("PayActivity", "remotePricing()", "pricing SUCCESS");
            this.payActivity.feeInfo = (PricingResponse) response;
            ArrayList<PriceItem> priceItems = null;
            if (this.payActivity.feeInfo.getPriceItems() != null) {
                // Only the list is copied; the items are the same objects, so the decrypting and
                // balance updates below change them in place before the copy is set back.
                priceItems = new ArrayList<>(this.payActivity.feeInfo.getPriceItems());
                for (PriceItem item : priceItems) {
                    // type 15 carries a value encrypted with the session key
                    if (item.getType() == 15) {
                        String value = "";
                        if (item.encryptedValue != null) {
                            value = DesProxy.decrypt(item.encryptedValue, OpenIdManager.getInstance().getRANDOM_KEY());
                        }
                        item.encryptedValue = value;
                        continue;
                    }
                    // type 7 carries the account balance
                    if (item.getType() == 7) {
                        // Only the last account in the list gets the new balance. With a null or
                        // empty list, the account, the controller balance and the shared total all
                        // stay unchanged.
                        List accountAmounts = PayController.loadAccounts(this.payActivity);
                        if (accountAmounts != null && !accountAmounts.isEmpty()) {
                            ((AccountAmountBean) accountAmounts.get(accountAmounts.size() - 1)).setBlance(item.amount);
                            this.payActivity.balance = item.amount;
                            PreGettingDataTask.setAccount(item.amount);
                        }
                    }
                }
                this.payActivity.feeInfo.setPriceItems(priceItems);
            }
            String payInfo = this.payActivity.feeInfo.getPayInfo();
            String respKey = this.payActivity.feeInfo.getAppRespKey();
            String modKey = this.payActivity.feeInfo.getAppModKey();
            // Each key is decrypted and stored only when present, so an empty key leaves any
            // earlier keyStore entry in place.
            if (!TextUtils.isEmpty(respKey)) {
                String decrypted = DesProxy.decrypt(respKey, this.key);
                this.payActivity.keyStore.put("AppRespKey", decrypted);
            }
            if (!TextUtils.isEmpty(modKey)) {
                String decrypted = DesProxy.decrypt(modKey, this.key);
                this.payActivity.keyStore.put("AppModKey", decrypted);
            }
            // A null or empty payInfo takes the no-pay branch below.
            if (payInfo != null && !"".equals(payInfo)) {
                if (priceItems != null) {
                    PreGettingDataTask.getInstance().saveAllFee(priceItems, this.payActivity.activity);
                }
                // The record key joins three values with bars; for example, "u1", "a2" and "w3"
                // give "u1|a2|w3".
                String recordKey = this.payActivity.userKey + "|" + this.payActivity.appId + "|" + this.payActivity.waresKey;
                this.payActivity.payRecordStore.update(recordKey);
                if (this.payActivity.reportEnabled) {
                    this.payActivity.prepareReport();
                    EventTracker.getInstance(this.payActivity.activity).logEvent(1201, this.payActivity.eventExtra);
                }
                if (this.pricingFlags != null && this.pricingFlags.length > 0) {
                    this.payActivity.applyPricingFlags();
                }
                this.payActivity.showPayView();
            } else {
                Logger.log("PayActivity", "remotePricing()", "prcing success and No Pay");
                String recordKey = this.payActivity.userKey + "|" + this.payActivity.appId + "|" + this.payActivity.waresKey;
                this.payActivity.chargeMode = this.payActivity.feeInfo.getChargeMode();
                // The controller's count is one more than the response's count. With mode 2, count
                // 3 and limit 5, the controller holds 4, while the record stores "2|3|5|0|"
                // followed by AmountFormatter.format().
                this.payActivity.chargeCount = this.payActivity.feeInfo.getChargeCount() + 1;
                this.payActivity.chargeLimit = this.payActivity.feeInfo.getChargeLimit();
                String record = this.payActivity.feeInfo.getChargeMode() + "|" + this.payActivity.feeInfo.getChargeCount() + "|"
                        + this.payActivity.feeInfo.getChargeLimit() + "|0|" + AmountFormatter.format();
                this.payActivity.onNoPayNeeded();
                this.payActivity.payRecordStore.update(recordKey, record);
                // If the "tip" setting is unset or false, dialog 1001 is shown; if it is true, the
                // activity finishes with result 1001 directly.
                if (!this.payActivity.settings.getBoolean("tip", false)) {
                    this.payActivity.activity.showDialog(1001);
                } else {
                    this.payActivity.finishWithResult(1001);
                }
            }
        } else {
            // A null response is logged as "pricing#error", while result code -3 gives
            // "pricing#-3".
            String code = response != null ? "" + response.getResultCode() : "error";
            EventTracker.getInstance(this.payActivity.activity).logEvent(1103, "pricing#" + code);
            String message = response != null ? response.errorMessage : null;
            // Without a server message, the network error string is used and written back onto the
            // response, so later readers see the same text.
            if (TextUtils.isEmpty(message)) {
                StringResources.load(this.payActivity.activity);
                message = StringResources.getString("pay_network_unconnent", new Object[0]);
                if (response != null) {
                    response.errorMessage = message;
                }
            }
            new AlertDialogBuilder(this.payActivity.activity).setMessage(message).setSingleButton()
                    .setPositiveListener(new PricingRetryClick(this)).show();
        }
    }
}
