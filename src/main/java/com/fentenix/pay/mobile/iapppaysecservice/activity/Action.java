/*
 * A deferred step that callbacks such as PayInfoCallback run through execute after their request
 * succeeds.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

public interface Action {
    void execute();
}
