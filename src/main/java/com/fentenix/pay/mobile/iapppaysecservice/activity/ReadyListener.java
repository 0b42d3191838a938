/*
 * Callback interface with a single no-argument method, onReady.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

public interface ReadyListener {
    void onReady();
}
