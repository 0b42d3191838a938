/*
 * Stand-in for the outside FastPay SDK's pay activity (not the real SDK). It shows nothing and
 * finishes at once: RESULT_CANCELED (unpaid) unless a test has called setPaid(true).
 */
package com.fastpay.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

public class FastPay extends Activity {

    private static boolean paid = false;

    /** Test-only: the next payments answer paid (RESULT_OK) or unpaid (RESULT_CANCELED). */
    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(paid ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
