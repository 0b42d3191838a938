/*
 * Activates the account returned by registration. For code 34950 it clears the selected card,
 * wraps the account string in an ActivateAccountBody and sends an ActivateAccountRequest with a
 * progress message. Any other code skips activation and calls onPaySuccess directly.
 * ActivateProgressCallback calls onPaySuccess once the server replies.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.pay.mobile.iapppaysecservice.network.PayRequestSender;
import com.fentenix.pay.mobile.protocol.bean.ActivateAccountBody;
import com.fentenix.pay.mobile.protocol.request.ActivateAccountRequest;

final class ActivateAccountCallback implements IAccountCallback
{
	final RegisterUiClick parent;
	
    ActivateAccountCallback(RegisterUiClick parent)
    {
        this.parent = parent;
    }

	@Override
	public final void onCallBack(int retcode, String result)
    {
        if(retcode != 34950)
        {
            parent.payActivity.onPaySuccess();
            return;
        }
        parent.payActivity.selectedCardId = "";
        ActivateAccountRequest request = new ActivateAccountRequest();
        // init runs before the body is attached; the request goes out through the shared
        // PayRequestSender instance.
        request.init();
        ActivateAccountBody bodycls = new ActivateAccountBody();
        bodycls.setAccount(result);
        request.setBody(bodycls);
        PayRequestSender.getInstance().send(parent.payActivity, request, new ActivateProgressCallback(this, parent.payActivity.activity, "正在激活账户,请稍侯..."));
    }
}
