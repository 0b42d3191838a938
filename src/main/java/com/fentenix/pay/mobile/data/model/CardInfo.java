package com.fentenix.pay.mobile.data.model;

/**
 * One bank card bound for FastPay (top-up type 15).
 */
public class CardInfo {
    public String cardId;
    public String bankName;
    public String cardTitle;
    public String lastDigits;
}
