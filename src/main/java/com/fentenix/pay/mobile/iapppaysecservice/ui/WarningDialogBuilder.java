package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;

/**
 * A titled message with a positive and a negative button.
 */
public final class WarningDialogBuilder extends ButtonDialog {

    public WarningDialogBuilder(Activity activity) {
        super(activity);
    }

    /**
     * Each setter returns this so calls can be chained; the fields belong to ButtonDialog.
     */
    public WarningDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public WarningDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * The listener is run with the clicked button before the dialog closes.
     */
    public WarningDialogBuilder setPositiveButton(DialogClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public WarningDialogBuilder setNegativeButton(DialogClickListener listener) {
        this.negativeListener = listener;
        return this;
    }
}
