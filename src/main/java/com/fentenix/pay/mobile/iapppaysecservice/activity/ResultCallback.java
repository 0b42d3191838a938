/*
 * Receives a single string result, such as the login message that AccountLoginCallback2 passes on.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

public interface ResultCallback {
    void onResult(String str);
}
