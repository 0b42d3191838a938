package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.app.Activity;

/**
 * A question with a positive and a negative button, each with its own listener and, if given,
 * its own label.
 */
public final class ConfirmDialogBuilder extends ButtonDialog {

    public ConfirmDialogBuilder(Activity activity) {
        super(activity);
    }

    public ConfirmDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /** Shows both buttons (the default). */
    public ConfirmDialogBuilder twoButtons() {
        this.showNegative = true;
        return this;
    }

    public ConfirmDialogBuilder setPositiveButton(DialogClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public ConfirmDialogBuilder setPositiveButton(String label, DialogClickListener listener) {
        this.positiveLabel = label;
        return setPositiveButton(listener);
    }

    public ConfirmDialogBuilder setNegativeButton(DialogClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public ConfirmDialogBuilder setNegativeButton(String label, DialogClickListener listener) {
        this.negativeLabel = label;
        return setNegativeButton(listener);
    }

    public ConfirmDialogBuilder create() {
        return this;
    }
}
