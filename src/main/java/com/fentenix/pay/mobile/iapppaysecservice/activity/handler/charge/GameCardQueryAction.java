/*
 * Action handed to the type-8 card query; running it calls clearAll on the controller of the
 * callback's adapter.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.activity.Action;

final class GameCardQueryAction implements Action {
    final GameCardCallback parent;

    GameCardQueryAction(GameCardCallback gamecardcallback) {
        parent = gamecardcallback;
    }

    public final void execute() {
        parent.adapter.controller.clearAll();
    }
}
