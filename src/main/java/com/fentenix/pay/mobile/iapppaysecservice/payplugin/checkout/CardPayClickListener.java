/*
 * Validates the card number and password typed on the checkout page, fills the handler's card
 * request, then submits it or offers a larger denomination. When the selected denomination equals
 * the request amount, the payment is submitted at once. Otherwise, if
 * CheckoutPayHandler.isAmountValid accepts it and fast pay is available, a dialog shows the
 * surplus and CardPayDialogListener submits on confirmation.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.checkout;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ActivityGuard;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.InputTextReader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.stats.EventTracker;

final class CardPayClickListener
        implements View.OnClickListener {

    final CheckoutPayHandler handler;

    CardPayClickListener(CheckoutPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        // The event is logged on every click, before any input is checked.
        EventTracker.getInstance(handler.controller.host.activity)
                    .logEvent(1602);

        ActivityGuard.hideSoftKeyboard(handler.controller.host.activity);

        String cardNo = InputTextReader.read(handler.cardNoInput);
        String cardPwd = InputTextReader.read(handler.cardPwdInput);
        // Checks run in this order and each failed one shows a toast and stops; for example, an
        // empty number is reported even when the password is also empty.
        if (TextUtils.isEmpty(cardNo)) {
            StringResources.init(handler.controller.host.activity);
            Toast.makeText(handler.controller.host.activity,
                           StringResources.get("pay_pleast_input_id"), Toast.LENGTH_SHORT)
                 .show();
            return;
        }
        if (TextUtils.isEmpty(cardPwd)) {
            StringResources.init(handler.controller.host.activity);
            Toast.makeText(handler.controller.host.activity,
                           StringResources.get("pay_pleast_input_pwd"), Toast.LENGTH_SHORT)
                 .show();
            return;
        }
        // A number under 10 characters or a password under 8 is refused; each limit is also passed
        // into its message.
        if (cardNo.length() < 10) {
            StringResources.init(handler.controller.host.activity);
            Toast.makeText(handler.controller.host.activity,
                           StringResources.get("pay_card_no_min_error", 10), Toast.LENGTH_SHORT)
                 .show();
            return;
        }
        if (cardPwd.length() < 8) {
            StringResources.init(handler.controller.host.activity);
            Toast.makeText(handler.controller.host.activity,
                           StringResources.get("pay_card_pwd_min_error", 8), Toast.LENGTH_SHORT)
                 .show();
            return;
        }

        // The number is stored as typed, while the password is stored only encrypted with the key
        // from OpenIdManager.
        handler.request.cardNo = cardNo;
        handler.request.cardPwd = DesProxy.encrypt(cardPwd,
                                                   OpenIdManager.getInstance()
                                                                .getRANDOM_KEY());
        handler.request.orderNo = handler.orderNo;
        handler.request.accountId = handler.accountId;

        // denominations holds amounts as strings; the entry at selectedIndex is parsed into an
        // int.
        int deno = Integer.valueOf((String) handler.denominations.get(handler.selectedIndex));
        // An exact match needs no confirmation and submits with selectedAmount left as it was.
        if (deno == handler.request.amount) {
            CheckoutPayHandler.submitPayment(handler);
            return;
        }
        // When isAmountValid rejects the denomination, the click ends here with the request fields
        // filled but nothing submitted.
        if (CheckoutPayHandler.isAmountValid(handler, deno)) {
            // If fast pay is off or the host is not initialized, a toast replaces the offer.
            if (!handler.fastPayAllowed || !handler.controller.host.isInitialized) {
                StringResources.init(handler.controller.host.activity);
                Toast.makeText(handler.controller.host.activity,
                               StringResources.get("pay_deno_no_charge_to_pay"), Toast.LENGTH_SHORT)
                     .show();
                return;
            }
            // Example: denomination 1000 against amount 800 gives extraAmount 200, shown formatted
            // with its coin value from formatYingyongdou.
            int extraAmount = deno - handler.request.amount;
            String extraFormatted = AmountFormatter.format(extraAmount, "");
            String coinFormatted = AmountFormatter.toDisplay(
                    handler.controller.host.formatYingyongdou(extraAmount));
            StringResources.init(handler.controller.host.activity);
            // The positive button of the dialog built from this message carries deno to
            // CardPayDialogListener.
            String msg = StringResources.get("pay_deno_fast_pay",
                                             AmountFormatter.format(deno, "元"),
                                             AmountFormatter.format(handler.request.amount, ""),
                                             extraFormatted,
                                             coinFormatted,
                                             ResourceIds.getString("pay_unit_name"));
            (new ConfirmDialogBuilder(handler.controller.host.activity)).setMessage(msg)
                                                                            .create()
                                                                            .setPositiveButton(
                                                                                    new CardPayDialogListener(this,
                                                                                                              deno))
                                                                            .show();
        }
    }
}
