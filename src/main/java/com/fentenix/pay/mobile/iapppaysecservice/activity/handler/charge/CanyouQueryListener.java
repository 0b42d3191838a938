/*
 * This is the completion action for the query that CanyouChargeTask starts; it calls clearAll on
 * the charge page's controller.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.activity.Action;

final class CanyouQueryListener implements Action {
	
	final CanyouChargeTask task;

	CanyouQueryListener(CanyouChargeTask task) {
		this.task = task;
	}

	@Override
	public final void execute() {
		task.listener.handler.controller.clearAll();
	}
}
