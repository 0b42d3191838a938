/*
 * Validates the card number and password typed into a CardInputPanel when the submit view is
 * clicked. It either shows one short Toast for the first check that fails or passes the entered
 * values to the panel's submit method. Checks run in a fixed order, so only one message appears
 * per click: empty fields first, then length ranges, then the fixed length sets for input mode 0,
 * then the panel's field rules.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ActivityGuard;
import com.fentenix.pay.mobile.iapppaysecservice.utils.InputTextReader;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.stats.EventTracker;

final class CardFormSubmitListener implements View.OnClickListener {
    final CardInputPanel panel;

    CardFormSubmitListener(CardInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // The event is logged and the soft keyboard hidden before any validation, so both happen
        // even when the input is rejected.
        EventTracker.getInstance(this.panel.controller.host.activity).logEvent(1602);
        ActivityGuard.hideSoftKeyboard(this.panel.controller.host.activity);
        String cardNo = InputTextReader.readText(this.panel.cardNoInput);
        String cardPwd = InputTextReader.readText(this.panel.cardPwdInput);
        // Mode 0 skips the panel's min/max length ranges below and must instead match the fixed
        // length combinations; every other mode skips those fixed combinations.
        boolean isMobileCard = this.panel.inputMode == 0;
        if (TextUtils.isEmpty(cardNo)) {
            Toast.makeText(this.panel.controller.host.activity, "请输入卡号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(cardPwd)) {
            Toast.makeText(this.panel.controller.host.activity, "请输入卡密码", Toast.LENGTH_SHORT).show();
        } else if ((cardNo.length() < this.panel.cardNoMin || cardNo.length() > this.panel.cardNoMax) && !isMobileCard) {
            StringResources.init(this.panel.controller.host.activity);
            String message = StringResources.getString("pay_card_no_min_error_1", Integer.valueOf(this.panel.cardNoMax));
            Toast.makeText(this.panel.controller.host.activity, message, Toast.LENGTH_SHORT).show();
        } else if ((cardPwd.length() < this.panel.pwdMin || cardPwd.length() > this.panel.pwdMax) && !isMobileCard) {
            StringResources.init(this.panel.controller.host.activity);
            String message = StringResources.getString("pay_card_pwd_min_error_1", Integer.valueOf(this.panel.pwdMax));
            Toast.makeText(this.panel.controller.host.activity, message, Toast.LENGTH_SHORT).show();
        } else if (!isMobileCard || cardNo.length() == 10 || cardNo.length() == 16 || cardNo.length() == 17) {
            if (!isMobileCard || cardPwd.length() == 8 || cardPwd.length() == 17 || cardPwd.length() == 18 || cardPwd.length() == 21) {
                // The two lengths must also pair up: 17 with 18, 10 with 8, or 16 with 17 or 21. A
                // 16-character number with an 18-character password passes both checks above but
                // fails here.
                if (!isMobileCard || ((cardNo.length() == 17 && cardPwd.length() == 18) || ((cardNo.length() == 10 && cardPwd.length() == 8) || ((cardNo.length() == 16 && cardPwd.length() == 17) || (cardNo.length() == 16 && cardPwd.length() == 21))))) {
                    // The && short-circuits, so the password rule is checked only after the card
                    // number rule passes.
                    if (CardInputPanel.checkField(this.panel, this.panel.cardNoRule, cardNo, "卡号") && CardInputPanel.checkField(this.panel, this.panel.pwdRule, cardPwd, "密码")) {
                        // The amount is the string at selectedIndex in amounts, parsed to an int,
                        // so a non-numeric entry throws NumberFormatException.
                        this.panel.submit(Integer.valueOf((String) this.panel.amounts.get(this.panel.selectedIndex)).intValue(), cardNo, cardPwd);
                    }
                } else {
                    Toast.makeText(this.panel.controller.host.activity, ResourceIds.getString("pay_error_pwd_to_cardno"), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.panel.controller.host.activity, ResourceIds.getString("pay_error_cardpassword"), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.panel.controller.host.activity, ResourceIds.getString("pay_error_cardno"), Toast.LENGTH_SHORT).show();
        }
    }
}
