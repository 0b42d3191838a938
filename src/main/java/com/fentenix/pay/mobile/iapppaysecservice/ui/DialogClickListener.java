package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.view.View;

/**
 * What a dialog button does; the dialog runs it with the clicked button and then closes.
 */
public abstract class DialogClickListener {

    /**
     * Runs once per click, with the button that was clicked; the dialog closes after this returns.
     */
    public abstract void onDlgClick(View view);
}
