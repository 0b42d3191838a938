package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

/**
 * Order text and amount (yuan, "%2.2f") handed to Alipay.
 */
public class AlipayOrderInfo {
    public String subject;
    public String body;
    /**
     * Yuan as text with two decimals, per the "%2.2f" pattern.
     */
    public String totalFee;
    public String outTradeNo;
    public String extra;
}
