/*
 * CardChargeTask stores this action as the host's onChargeComplete; when it runs, it calls
 * clearAll on the page controller.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.activity.Action;

final class CardChargeQueryListener implements Action {
	
	final CardChargeTask task;

	CardChargeQueryListener(CardChargeTask task) {
		this.task = task;
	}

	@Override
	public final void execute() {
		task.handler.handler.controller.clearAll();
	}
}
