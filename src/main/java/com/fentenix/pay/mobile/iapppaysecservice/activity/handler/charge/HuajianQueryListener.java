/*
 * HuajianChargeTask's query uses this as its completion action; it calls clearAll on the charge
 * page's controller.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.activity.Action;

final class HuajianQueryListener implements Action {
	
	final HuajianChargeTask task;

	HuajianQueryListener(HuajianChargeTask task) {
		this.task = task;
	}

	@Override
	public final void execute() {
		task.listener.handler.controller.clearAll();
	}
}
