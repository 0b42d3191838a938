package com.fentenix.pay.mobile.iapppaysecservice.activity.controller;

import com.fentenix.pay.mobile.iapppaysecservice.activity.Action;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.SubPage;

final class PageSwitchListener
    implements Action
{
    final PayPageController state;

    PageSwitchListener(PayPageController controller)
    {
        this.state = controller; }

    public final void execute() {
        this.state.host.shouldExit = false;
        // The current page is pushed before being replaced, so back() can restore it.
        this.state.pageStack.push(this.state.currentPage);
        SubPage subPage = new SubPage(this.state);
        subPage.build();
        // build() sets pageState, so it must run before this read or currentPage becomes null.
        this.state.currentPage = subPage.pageState;
        // The status 2301 is applied after build, overriding the initial -1.
        this.state.currentPage.status = 2301;
    }
}
