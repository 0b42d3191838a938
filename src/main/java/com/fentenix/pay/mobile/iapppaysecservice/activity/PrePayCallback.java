/*
 * Chooses between the pre-fetched cashier and the regular flow. On code 34950 it tries to show the
 * pre-fetch main dialog for the owner's ware id and starts pre-pay if that succeeds. If it does
 * not, startPay runs with a PrePayAccountNameCallback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.PGettingDataPayStatus;
import com.fentenix.openid.PreGettingDataTask;

final class PrePayCallback implements IAccountCallback {
	final PayController owner;

	PrePayCallback(PayController payController) {
		super();
		this.owner = payController;
	}

	@Override
	public final void onCallBack(int statusCode, String result) {
		// Stays false for any code other than 34950, so failures also take the regular path.
		boolean showSuccess = false;
		if (34950 == statusCode) {
			showSuccess = PreGettingDataTask.getInstance().showMainDialog(owner.waresId, owner.activity);
		}

		if (showSuccess) {
			PreGettingDataTask.getInstance().startPrePay();
		} else {
			// 预读收银台未显示时，重置状态并走常规支付流程
			PreGettingDataTask.pPayStatus = PGettingDataPayStatus.STATUS_PAY_INIT;
			owner.startPay(owner.activity, owner.appId, new PrePayAccountNameCallback(this));
		}
	}
}
