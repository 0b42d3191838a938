/*
 * Runs once fees are loaded and opens a sub page on the shared page stack of the handler's host.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import com.fentenix.pay.mobile.iapppaysecservice.activity.Action;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.SubPage;

final class AccountPageCallback implements Action {

    final AccountManageListener parent;

    AccountPageCallback(AccountManageListener accountManageListener) {
        parent = accountManageListener;
    }

    @Override
    public final void execute() {
        // The push has to come before currentPage is reassigned below, or the page being left
        // would be lost from the stack.
        parent.payHandler.host.pageStack.push(parent.payHandler.host.currentPage);
        SubPage page = new SubPage(parent.payHandler.host);
        page.build();
        parent.payHandler.host.currentPage = page.pageState;
        parent.payHandler.host.currentPage.status = 2301;
    }
}
