package com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin;

import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.request.CardRequest;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PaymentStarter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * 翰新一键支付入口 <br>
 * 下单成功后由 FastPayCallback 启动 FastPay 界面
 * 
 */
public class HanXinHandler {
    /**
	 * 一键支付的支付类型
	 */
    static final int ID_FAST_PAY = 15;

    /**
	 * 绑定ID，可以为空
	 */
    String bindId = "";

    /**
	 * 内部界面管理对象
	 */
    PayController controller;

    /**
	 * 用户ID
	 */
    private String userId;

    /**
	 * 商品描述
	 */
    String description;
    
    /**
	 * 支付金额
	 */
    int amount;
    
    /**
	 * 绑定 token，为空时按普通支付处理
	 */
    String bindToken;

    /**
     * 
     * @param controller
     *            父activity
     * @param description
     *            商品描述
     * @param userId
     *            用户ID
     * @param token
     *            bind token
     * @param amount
     *            支付金额
     * @param chargeAmount
     *            充值金额
     */
    public HanXinHandler(PayController controller, String description,
            String userId, String token, int amount, int chargeAmount) {
        this.controller = controller;
        this.description = description;
        this.userId = userId;
        this.bindToken = token;
        this.amount = amount;
        // Writes the charge amount into the shared controller, not this handler, so it outlives
        // this object.
        controller.chargeAmount = chargeAmount;
    }

    /**
     * 启动支付界面后调用的回调，默认不做处理
     */
    public void onPayFinished() {
    }

    /**
     * 入口
     */
    public final void startPay() {
        Logger.debug("HanXinHandler", "handler()", "Entry Hanxin");
        CardRequest payReq = new CardRequest();
        // An empty token sends a normal pay carrying normalPayAmount; otherwise the bind token and
        // bind type are sent instead.
        if (TextUtils.isEmpty(bindToken)) {
            // normal pay
            payReq.userId = userId;
            payReq.normalPayAmount = amount;
        } else {
            payReq.userId = userId;
            payReq.bindToken = bindToken;
            payReq.bindType = PayResultQuery.result;
        }
        // Amount, description and pay type 15 are set on both paths.
        payReq.amount = amount;
        payReq.waresDesc = description;
        payReq.payType = ID_FAST_PAY;
        // 启动
        // FastPayCallback reads this handler's fields after the order returns, so they must not
        // change before then.
        new PaymentStarter().startOrderPay(controller, payReq, new FastPayCallback(this));
    }
}
