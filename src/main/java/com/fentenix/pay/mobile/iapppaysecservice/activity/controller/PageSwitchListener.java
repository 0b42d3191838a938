/*
 * Opens a sub page on top of the current one and saves the current page on the stack so back() can
 * return to it.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.controller;

import com.fentenix.pay.mobile.iapppaysecservice.activity.Action;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.SubPage;

final class PageSwitchListener
    implements Action
{
    final PayPageController controller;

    PageSwitchListener(PayPageController controller)
    {
        this.controller = controller; }

    public final void execute() {
        this.controller.host.shouldExit = false;
        this.controller.pageStack.push(this.controller.currentPage);
        SubPage subPage = new SubPage(this.controller);
        subPage.build();
        this.controller.currentPage = subPage.pageState;
        // The new page's status becomes 2301 rather than PageState's -1 default.
        this.controller.currentPage.status = 2301;
    }
}
