/*
 * Opens a sub page on the pay view. The current page is pushed onto the page stack, a SubPage is
 * built, and its page state becomes the current page with status 2301.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.SubPage;

final class NavigateAction implements Action {
    final TopUpClick click;

    NavigateAction(TopUpClick topUpClick) {
        this.click = topUpClick;
    }

    @Override
    public final void execute() {
        this.click.payActivity.payView.pageStack.push(this.click.payActivity.payView.currentPage);
        SubPage subPage = new SubPage(this.click.payActivity.payView);
        subPage.build();
        this.click.payActivity.payView.currentPage = subPage.pageState;
        this.click.payActivity.payView.currentPage.status = 2301;
    }
}
