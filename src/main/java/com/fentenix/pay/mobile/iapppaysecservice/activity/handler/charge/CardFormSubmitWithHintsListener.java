/*
 * Runs the same submit-time validation as CardFormSubmitListener, in the same order and with the
 * same length rules. The difference is that every prompt, including the two empty-field ones,
 * comes from StringResources instead of literals or ResourceIds. On success it passes the parsed
 * amount of the selected entry, the card number and the password to the panel's submit method. On
 * failure it shows one short Toast and returns.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ActivityGuard;
import com.fentenix.pay.mobile.iapppaysecservice.utils.InputTextReader;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.stats.EventTracker;

final class CardFormSubmitWithHintsListener implements View.OnClickListener {
    final CardInputPanel panel;

    CardFormSubmitWithHintsListener(CardInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.getInstance(this.panel.controller.host.activity).logEvent(1602);
        ActivityGuard.hideSoftKeyboard(this.panel.controller.host.activity);
        String cardNo = InputTextReader.readText(this.panel.cardNoInput);
        String cardPwd = InputTextReader.readText(this.panel.cardPwdInput);
        boolean isMobileCard = this.panel.inputMode == 0;
        Activity activity = this.panel.controller.host.activity;
        if (TextUtils.isEmpty(cardNo)) {
            // StringResources.init is called with the host activity before each lookup in every
            // branch, so no branch depends on an earlier one having initialised it.
            StringResources.init(this.panel.controller.host.activity);
            Toast.makeText(activity, StringResources.getString("pay_pleast_input_id", new Object[0]), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(cardPwd)) {
            StringResources.init(this.panel.controller.host.activity);
            Toast.makeText(activity, StringResources.getString("pay_pleast_input_pwd", new Object[0]), Toast.LENGTH_SHORT).show();
        } else if ((cardNo.length() < this.panel.cardNoMin || cardNo.length() > this.panel.cardNoMax) && !isMobileCard) {
            String lengthInfo = "cardNum: " + cardNo + " min " + this.panel.cardNoMin + " max " + this.panel.cardNoMax;
            StringResources.init(this.panel.controller.host.activity);
            String message = StringResources.getString("pay_card_no_min_error_1", Integer.valueOf(this.panel.cardNoMax));
            Toast.makeText(this.panel.controller.host.activity, message, Toast.LENGTH_SHORT).show();
        } else if ((cardPwd.length() < this.panel.pwdMin || cardPwd.length() > this.panel.pwdMax) && !isMobileCard) {
            StringResources.init(this.panel.controller.host.activity);
            String message = StringResources.getString("pay_card_pwd_min_error_1", Integer.valueOf(this.panel.pwdMax));
            Toast.makeText(this.panel.controller.host.activity, message, Toast.LENGTH_SHORT).show();
        } else if (!isMobileCard || cardNo.length() == 10 || cardNo.length() == 16 || cardNo.length() == 17) {
            if (!isMobileCard || cardPwd.length() == 8 || cardPwd.length() == 17 || cardPwd.length() == 18 || cardPwd.length() == 21) {
                // The pair must then match. For example, 10 with 8 passes, while 10 with 17 clears
                // both single-length checks but reaches the pay_error_pwd_to_cardno prompt.
                if (!isMobileCard || ((cardNo.length() == 17 && cardPwd.length() == 18) || ((cardNo.length() == 10 && cardPwd.length() == 8) || ((cardNo.length() == 16 && cardPwd.length() == 17) || (cardNo.length() == 16 && cardPwd.length() == 21))))) {
                    if (CardInputPanel.checkField(this.panel, this.panel.cardNoRule, cardNo, "卡号") && CardInputPanel.checkField(this.panel, this.panel.pwdRule, cardPwd, "密码")) {
                        // Reached only when both panel field rules pass; because &&
                        // short-circuits, the password rule is not checked when the card number
                        // rule fails.
                        this.panel.submit(Integer.valueOf((String) this.panel.amounts.get(this.panel.selectedIndex)).intValue(), cardNo, cardPwd);
                    }
                } else {
                    StringResources.init(this.panel.controller.host.activity);
                    Toast.makeText(activity, StringResources.getString("pay_error_pwd_to_cardno", new Object[0]), Toast.LENGTH_SHORT).show();
                }
            } else {
                StringResources.init(this.panel.controller.host.activity);
                Toast.makeText(activity, StringResources.getString("pay_error_cardpassword", new Object[0]), Toast.LENGTH_SHORT).show();
            }
        } else {
            StringResources.init(this.panel.controller.host.activity);
            Toast.makeText(activity, StringResources.getString("pay_error_cardno", new Object[0]), Toast.LENGTH_SHORT).show();
        }
    }
}
