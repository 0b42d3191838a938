package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.SubPage;

final class NavigateAction implements Action {
    final ShowErrorRetryClick action;

    NavigateAction(ShowErrorRetryClick showErrorRetryClick) {
        this.action = showErrorRetryClick;
    }

    @Override
    public final void execute() {
        this.action.payActivity.payView.pageStack.push(this.action.payActivity.payView.currentPage);
        SubPage subPage = new SubPage(this.action.payActivity.payView);
        subPage.build();
        this.action.payActivity.payView.currentPage = subPage.pageState;
        this.action.payActivity.payView.currentPage.status = 2301;
    }
}
