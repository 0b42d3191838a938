/*
 * Runs after the order request returns and turns the PayResponse, the handler's fields and the
 * controller's state into a signed FastPay request. The merchant id, signing key and notify URL
 * come from the controller's settings, and the order id comes from the response. The user id,
 * amount, description, private info and sign come from the handler and the controller. The signed
 * parameter string and the bind id reach the FastPay screen through Intent extras, and then the
 * handler's onPayFinished hook runs.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fastpay.sdk.activity.FastPay;
import com.fastpay.sdk.activity.FastPayRequest;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.fentenix.pay.mobile.response.PayResponse;

final class FastPayCallback implements ChargeCallback {
    final HanXinHandler handler;

    FastPayCallback(HanXinHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onResult(Object result) {
        // The result must be a PayResponse; anything else throws ClassCastException.
        PayResponse payResp = (PayResponse) result;
        String uid = handler.controller.loginName;
        if (TextUtils.isEmpty(uid)) {
            // An empty or null login name is replaced by a fixed user id.
            uid = "1000073";
        }
        
        // 配置参数
        int cpId = Integer.valueOf(handler.controller.settings.getString(
                "fast_pay_cpid",
                ""));
        String keyValue = handler.controller.settings.getString(
                "fast_pay_key",
                "");
        String notifyURL = handler.controller.settings.getString(
                "fast_pay_url",
                "");
        String cporderid = payResp.orderId;
        String cpPrivate = handler.controller.cpPrivateInfo;
        String sign = handler.controller.signValue;
        // 初始化一键支付请求对象
        FastPayRequest fastPayRequest = new FastPayRequest();
        // 商户ID
        fastPayRequest.addParam("cpid", cpId);
        // 用户标识
        fastPayRequest.addParam("userid", uid);
        // 充值金额
        fastPayRequest.addParam("amount", handler.amount);
        // 商品描述
        fastPayRequest.addParam("waresdesc", handler.description);
        // 绑定ID
        handler.bindId = handler.controller.selectedCardId;
        // A null selectedCardId becomes "" so bindid is never null in the request or the bundle.
        if (TextUtils.isEmpty(handler.bindId)) {
            handler.bindId = "";
        }
        fastPayRequest.addParam("bindid", handler.bindId);
        // CP订单号
        fastPayRequest.addParam("cporderid", cporderid);

        // 通知URL
        fastPayRequest.addParam("notifyurl", notifyURL);
        // CP私有信息
        fastPayRequest.addParam("cpprivate", cpPrivate);
        // 签名信息
        fastPayRequest.addParam("sign", sign);

        // 获得密钥，生成 URL
        String param = fastPayRequest.genSignedUrlParamString(keyValue);
        Bundle bundle = new Bundle();
        bundle.putString("bindid", handler.bindId);
        bundle.putString("mparamurl", param);
        Intent intent = new Intent(handler.controller.activity,
                FastPay.class);
        intent.putExtras(bundle);
        // A null bindToken starts the screen with request code 1002. Otherwise the order id is
        // stored as bindCardOrderNo and code 1001 is used; the code comes back with the result in
        // onActivityResult.
        if (handler.bindToken == null) {
            handler.controller.activity.startActivityForResult(intent,
                    1002);
        } else {
            handler.controller.bindCardOrderNo = payResp.orderId;
            handler.controller.activity.startActivityForResult(intent,
                    1001);
        }

        // Runs right after startActivityForResult returns, before the FastPay screen reports any
        // result.
        handler.onPayFinished();
    }
}
