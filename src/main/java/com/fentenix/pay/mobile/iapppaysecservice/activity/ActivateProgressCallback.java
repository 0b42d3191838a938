/*
 * Progress callback for the account activation request. After the base class handles the response,
 * it continues the payment on the same PayController.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.response.BaseResponse;

final class ActivateProgressCallback extends BaseCallback
{

	final ActivateAccountCallback outer;

    ActivateProgressCallback(ActivateAccountCallback activateaccountcallback, Activity activity, String progressMessage)
    {
        super(activity, progressMessage);
        outer = activateaccountcallback;
    }

	@Override
	public final void onResponse(BaseResponse response)
    {
        // Base handling runs first; onPaySuccess then follows whatever the response contains.
        super.onResponse(response);
        outer.parent.payActivity.onPaySuccess();
    }
}
