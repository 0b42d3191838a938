package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin.HanXinHandler;

final class AccountPayTask extends HanXinHandler {
    final LoginRequiredAction action;

    AccountPayTask(LoginRequiredAction loginRequiredAction, PayController payController, String productName, String instruction, String phoneNum, int face) {
        super(payController, productName, instruction, phoneNum, face, 0);
        this.action = loginRequiredAction;
    }

    @Override
    public final void onPayFinished() {
    }
}
