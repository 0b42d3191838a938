package com.fentenix.pay.mobile.iapppaysecservice.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a confirm and a cancel button; the single-button switch hides cancel. The
 * confirm listener runs on confirm; cancel only closes.
 */
public final class AlertDialogBuilder extends ButtonDialog {

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setSingleButton() {
        this.showNegative = false;
        return this;
    }

    public AlertDialogBuilder singleButton() {
        return setSingleButton();
    }

    public AlertDialogBuilder hideCancelButton() {
        return setSingleButton();
    }

    public AlertDialogBuilder setOnConfirm(DialogClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setListener(DialogClickListener listener) {
        return setOnConfirm(listener);
    }

    public AlertDialogBuilder setPositiveListener(DialogClickListener listener) {
        return setOnConfirm(listener);
    }

    public AlertDialogBuilder setPositiveButton(DialogClickListener listener) {
        return setOnConfirm(listener);
    }

    public AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialog.setOnKeyListener(listener);
        return this;
    }

    public AlertDialogBuilder create() {
        return this;
    }
}
