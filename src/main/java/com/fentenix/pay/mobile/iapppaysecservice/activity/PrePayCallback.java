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
	public final void onCallBack(int statusCode, String s) {
		boolean showSuccess = false;
		// The pre-fetched cashier is shown only on status 34950 with a successful dialog.
		if (34950 == statusCode) {
			PreGettingDataTask dataTask = PreGettingDataTask.getInstance();
			String waresId = owner.waresId;
			showSuccess = dataTask.showMainDialog(waresId, owner.activity);
		}

		String showResult = "预读收银台显示结果: " + showSuccess;

		if (showSuccess) {
			PreGettingDataTask.getInstance().startPrePay();
		} else {
			// 预读收银台未显示时，重置状态并走常规支付流程
			PreGettingDataTask.pPayStatus = PGettingDataPayStatus.STATUS_PAY_INIT;
			PrePayAccountNameCallback callback = new PrePayAccountNameCallback(
					this);
			owner.startPay(owner.activity, owner.appId, callback);
		}
	}
}
