/*
 * Request callback that opens a progress dialog the back key cannot close, and dismisses it when
 * onResponse runs.
 */
package com.fentenix.pay.mobile.iapppaysecservice.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * A request callback that shows its progress message while the request is out.
 */
public class BaseCallback implements RequestCallback {
	private ProgressDialog progressDialog;

	public BaseCallback(Activity activity, String progressMessage) {
		// With a null or finishing activity or an empty message no dialog is made, and
		// dismissProgress does nothing.
		if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(progressMessage)) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(progressMessage);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	@Override
	public void onResponse(BaseResponse response) {
		// Subclasses that override onResponse must call super or dismissProgress, or the dialog
		// stays on screen.
		dismissProgress();
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
