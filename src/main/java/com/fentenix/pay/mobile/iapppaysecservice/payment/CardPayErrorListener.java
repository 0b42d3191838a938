package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * OK button of the error message after a card request.
 */
final class CardPayErrorListener extends DialogClickListener {

	/**
	 * The callback whose failed card request put up this dialog.
	 */
	final CardPayCallback callback;

	CardPayErrorListener(CardPayCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onDlgClick(View view) {
		// The progress was dismissed with the reply; the dialog closes itself.
	}
}
